/*
 * Robolectric tests of the feedback screens. AboutActivity's Feedback entry and each of
 * FeedbackActivity's three icons start FeedbackInfoActivity, whose message and rate-button
 * visibility depend on the choice that opened it. The last test presses FeedbackInfoActivity's own
 * buttons and inspects the intents they start: a chooser wrapping a plain-text e-mail, and a view
 * of the store page. The open and message helpers keep each click-then-inspect step to one line.
 */
package zalritra.com.appupdate.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.activities.AboutActivity;

public class FeedbackActivityTest extends AppTest {

    /**
     * Clicks one icon on the feedback screen and returns the FeedbackInfoActivity that the
     * inherited next helper yields for what that click started.
     */
    private static FeedbackInfoActivity open(FeedbackActivity feedback, int icon) {
        feedback.findViewById(icon).performClick();
        return next(feedback, FeedbackInfoActivity.class);
    }

    /**
     * Reads the text the info screen shows for the choice that opened it.
     */
    private static String message(FeedbackInfoActivity info) {
        return ((TextView) info.findViewById(R.id.tvHelpMessage)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAndOpensDislikeFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0.43", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
        click(about, "Feedback");
        FeedbackInfoActivity info = next(about, FeedbackInfoActivity.class);
        // The About entry sends mHelp 3 and gets the same message as the dislike icon, with the
        // rate button hidden.
        assertEquals(3, info.getIntent().getIntExtra("mHelp", 0));
        assertEquals("Sorry to hear that. Tell us what to improve.", message(info));
        assertEquals(View.GONE, info.findViewById(R.id.btnGoPlay).getVisibility());
    }

    @Test
    public void eachChoiceOpensItsMessageAndOnlyLikeOffersRating() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Only the like choice shows the rate button. Help and dislike set it to GONE, so it takes
        // no layout space there.
        FeedbackInfoActivity like = open(feedback, R.id.ivLike);
        assertEquals("Glad you like the app! Please rate it.", message(like));
        assertEquals(View.VISIBLE, like.findViewById(R.id.btnGoPlay).getVisibility());
        FeedbackInfoActivity help = open(feedback, R.id.ivHelp);
        assertEquals("Need help? Send us an e-mail.", message(help));
        assertEquals(View.GONE, help.findViewById(R.id.btnGoPlay).getVisibility());
        FeedbackInfoActivity dislike = open(feedback, R.id.ivDislike);
        assertEquals("Sorry to hear that. Tell us what to improve.", message(dislike));
        assertEquals(View.GONE, dislike.findViewById(R.id.btnGoPlay).getVisibility());
    }

    @Test
    public void sendEmailAndRate() {
        // Started without an mHelp extra. Both buttons are pressed directly through performClick,
        // which calls their listeners whatever their visibility.
        FeedbackInfoActivity info = Robolectric.buildActivity(FeedbackInfoActivity.class).setup().get();
        info.findViewById(R.id.btnSendEmail).performClick();
        // The e-mail goes through a chooser, so the real send intent is the EXTRA_INTENT nested
        // inside it. That intent carries the plain-text type, one recipient and the feedback
        // subject.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", email.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App Update Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Rating opens the store listing for the app's package, carried as the started intent's
        // data string.
        info.findViewById(R.id.btnGoPlay).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.artemitsoftapp.appupdate",
                shadowOf(info).getNextStartedActivity().getDataString());
    }
}
