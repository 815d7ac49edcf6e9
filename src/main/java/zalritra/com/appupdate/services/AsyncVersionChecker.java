package zalritra.com.appupdate.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import zalritra.com.appupdate.models.CheckAppVersionModel;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

/**
 * The task result is always null. The parsed model reaches the caller only through the callback.
 */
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
        // params[0] is required and is appended to the URL unencoded. Calling execute with no
        // argument throws.
        Log.d("Package Name", params[0]);
        String url = ServiceHelper.CHECK_APP_VERSION + params[0];
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            // A null or empty body still counts as success, so onSuccess must accept null.
            if (!(response == null || (response.isEmpty()))) {
                CheckAppVersionModel model = new Gson().fromJson(response, CheckAppVersionModel.class);
                callback.onSuccess(model);
            } else {
                callback.onSuccess(null);
            }
        }, error -> {
            callback.onFailure(error);
            Log.e("Error", error.toString());
        });
        // A new request queue is created on every run. Volley delivers the callbacks on the main
        // thread.
        Volley.newRequestQueue(this.context).add(request);
        // Returns before the response arrives, so onPostExecute always gets null.
        return null;
    }
}
