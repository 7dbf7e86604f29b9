// Stand-in for a device: the README's start, mvn -B -q test -Dtest=AppHost
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cz.zlyspro.R;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.view.MainActivity;
import com.cz.zlyspro.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric rather than on a device: it starts MainActivity against
 * StubServer, clicks the WeChat login button and feeds back a faked agreed auth answer. It then
 * waits until the ad container fills and prints the screen before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** Runs the main looper until cond holds; requests answer on other threads. */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.aid = "900001";
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        print(main.get());
        main.get().findViewById(R.id.wxlogin).performClick();
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatApp.answerAuth(RuntimeEnvironment.getApplication(), true)).setup().get();
        until(entry::isFinishing);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", logged in: " + HelpConfig.islogin);
        main.pause().resume();
        until(() -> ((ViewGroup) main.get().findViewById(R.id.csjad)).getChildCount() > 0);
        print(main.get());
        server.stop();
    }

    private static void print(Activity main) {
        ViewGroup ad = main.findViewById(R.id.csjad);
        System.out.println("screen: ad [" + (ad.getChildCount() > 0 ? ((TextView) ad.getChildAt(0)).getText() : "")
                + "] button [" + ((TextView) main.findViewById(R.id.wxlogin)).getText() + "]");
    }
}
