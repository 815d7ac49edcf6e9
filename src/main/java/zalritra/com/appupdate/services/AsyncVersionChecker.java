/*
 * Asks a remote service for version data about one package and hands the parsed result to a
 * callback. doInBackground only builds a Volley GET request from ServiceHelper.CHECK_APP_VERSION
 * plus the package name and queues it. The task therefore finishes at once, and the answer arrives
 * later through VolleyCallback instead of the task's result.
 */
package zalritra.com.appupdate.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.models.CheckAppVersionModel;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AsyncVersionChecker extends AsyncTask<String, Void, CheckAppVersionModel> {
    public interface VolleyCallback<T> {
        void onSuccess(T result);
        void onFailure(VolleyError error);
    }

    private Context context;
    private VolleyCallback<CheckAppVersionModel> callback;

    public AsyncVersionChecker(Context context, VolleyCallback<CheckAppVersionModel> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected CheckAppVersionModel doInBackground(String... params) {
        // Expects the package name as the first argument; execute() with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        Log.d("Package Name", params[0]);
        String url = ServiceHelper.CHECK_APP_VERSION + params[0];
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            // A null or empty body is reported as success with a null model, so onSuccess must
            // accept null.
            if (!(response == null || (response.isEmpty()))) {
                CheckAppVersionModel model;
                try {
                    model = new Gson().fromJson(response, CheckAppVersionModel.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not the expected JSON, such as an error page, is a failure.
                    callback.onFailure(new ParseError(e));
                    return;
                }
                callback.onSuccess(model);
            } else {
                callback.onSuccess(null);
            }
        }, error -> {
            // Network and HTTP errors reach onFailure before they are logged.
            callback.onFailure(error);
            Log.e("Error", error.toString());
        });
        // Every run shares the app's request queue. Volley delivers the callbacks on the main
        // thread.
        AppController.getInstance().getRequestQueue().add(request);
        // Always null: onPostExecute sees no result, since the real response comes through the
        // callback.
        return null;
    }
}
