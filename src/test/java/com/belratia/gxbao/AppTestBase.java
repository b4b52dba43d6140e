package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Starts the stand-in server in this JVM, on the port of the proxy setting, before the first
 * screen opens, and holds what the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** What the server printed: the SMS codes and the calls it received. */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

	@BeforeClass
	public static void startServer() {
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee(System.out));
		}
		StandInServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
	}

	/** Runs the main looper until cond holds, while the app's background work goes on. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent());
	}

	/** The next activity the app started, which must be of class cls. */
	protected static Intent started(Class<?> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the activity the app started last, as Android would. */
	protected static <T extends Activity> T follow(Class<T> cls) {
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
	}

	/** Logs in through the Login screen and returns the token it stored. */
	protected static String login(String account, String password) {
		Login login = open(Login.class);
		type(login, R.id.et_login_account, account);
		type(login, R.id.et_login_pwd, password);
		click(login, R.id.btn_login_submit);
		waitFor(login::isFinishing);
		started(MainActivity.class);
		return login.getSharedPreferences("user", Activity.MODE_PRIVATE).getString("Token", "");
	}

	/** The last code the SMS stand-in sent to phone. */
	protected static String smsCode(String phone) {
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(console.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** How often the server has received the SOAP method so far. */
	protected static int soapCalls(String method) {
		Matcher m = Pattern.compile("SOAP " + method + "\\b").matcher(console.toString());
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	private static class Tee extends PrintStream {
		Tee(final PrintStream out) {
			super(new OutputStream() {
				@Override
				public void write(int b) {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					out.write(b, off, len);
					console.write(b, off, len);
				}
			}, true);
		}
	}
}
