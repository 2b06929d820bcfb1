/*
 * Test helpers that drive the app through Robolectric as a user would: a screen is built only from
 * the Intent the app itself started, found by polling the activity that started it. Every
 * controller built here is kept, so its screen can be paused and resumed later. Worker threads the
 * app spawns are waited for by name, and then the main looper is idled so what they posted runs.
 * Other helpers seed the "j_file" preferences, register an SMS binder, feed location fixes with
 * Geocoder addresses, and run WebServiceStub around a test.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.baidu.location.LocationClient;
import com.qualano.webservice.WebServiceStub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Drives the app as a user would: screens are built from the intents the app itself starts.
 */
final class Screens {

	/**
	 * Controllers keyed by the activity they built, filled by start and read by resume; an
	 * activity not built through start has no entry, so resume on it throws a
	 * NullPointerException.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> built = new HashMap<>();

	private Screens() {
	}

	/** Runs the web service stand-in around each test, its records emptied. */
	static ExternalResource webService() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				WebServiceStub.users.clear();
				WebServiceStub.feedbacks.clear();
				// Records are cleared before start so that no request from an earlier test is
				// seen; the app's requests are expected on port 8088.
				WebServiceStub.start(8088);
			}

			@Override
			protected void after() {
				// Runs after every test, even a failing one, so the port is free for the next
				// test.
				WebServiceStub.stop();
			}
		};
	}

	/** Builds and shows a screen from an intent, as the system starts it, and prints it. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// The lifecycle runs up to resume before settle, so worker threads started in onCreate or
		// onResume are joined.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start()
				.postCreate(null).resume();
		// Screens that load on worker threads fill their lists there and then tell the list through a
		// Handler; a server's answer takes longer than the first layout, so that comes after it here too.
		settle();
		// visible() attaches the window, so views can report isShown as true for the printout
		// below.
		controller.visible().topActivityResumed(true);
		built.put(controller.get(), controller);
		StringBuilder texts = new StringBuilder();
		// Prints every shown, non-empty text of the screen to the test output.
		visibleTexts(controller.get().getWindow().getDecorView(), texts);
		System.out.println("screen: " + type.getSimpleName() + texts);
		return controller.get();
	}

	private static void visibleTexts(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			CharSequence text = ((TextView) view).getText();
			// A text over 40 characters prints as its length only; a 120-character text appears as
			// "(120 characters)".
			texts.append(" | ").append(text.length() > 40 ? "(" + text.length() + " characters)" : text);
		}
		// The loop condition fails at once for views that are not groups, which ends the recursion
		// there.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			visibleTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** Brings a screen built here back to the front, as when the one above it finishes. */
	static void resume(Activity activity) {
		// Pause then resume runs onResume again, where a screen can pick up what the finished
		// screen stored.
		built.get(activity).pause().resume();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Marks first use as done, as FirstWelcome and NewFirstUseActivity leave it. */
	static void firstUseDone() {
		// commit() rather than apply(), so the values are written before any screen started
		// afterwards reads them.
		context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit()
				.putBoolean("first_use_sys", true).putString("email", "user@example.com")
				.putBoolean("submit_status", true).commit();
	}

	/** MainActivity's first tab, where the launcher leads once first use is done. */
	static QiujiuActivity home() {
		firstUseDone();
		return tab(start(MainActivity.class, new Intent(context(), MainActivity.class)), 0, QiujiuActivity.class);
	}

	/** Picks a tab with MainActivity's bottom RadioGroup: the screen it shows. */
	static <T extends Activity> T tab(MainActivity main, int index, Class<T> type) {
		((RadioGroup) main.findViewById(R.id.main_buttom_toolbar)).getChildAt(index).performClick();
		settle();
		// Tab activities live in MainActivity's LocalActivityManager rather than in started
		// intents, so the current one is taken from there; the cast fails if the tab shows another
		// type.
		return type.cast(main.getLocalActivityManager().getCurrentActivity());
	}

	/** Clicks the view and builds the screen the click started, which must be of the given type. */
	static <T extends Activity> T click(Activity from, int viewId, Class<T> type) {
		// Clicks without idling, because next idles the looper itself while it polls.
		from.findViewById(viewId).performClick();
		return next(from, type);
	}

	static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Builds the next screen that the activity started, waiting up to 10 s for its threads. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = null;
		// Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each time so
		// that results posted by worker threads can start the screen.
		for (int i = 0; i < 200 && intent == null; i++) {
			ShadowLooper.idleMainLooper();
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null) {
				sleep(50);
			}
		}
		// If nothing was started, intent is still null here and the test fails with a
		// NullPointerException instead of an assertion message.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Waits for the app's worker threads (up to 5 s each), then runs what they posted. */
	static void settle() {
		join();
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the app's worker threads (up to 5 s each); what they posted waits too. */
	static void join() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads with the JVM's default "Thread-N" names are joined, which are threads
			// created without a name; the looper and test runner threads are skipped. A finished
			// thread returns at once, and one still running after 5 s is left running.
			if (thread.getName().startsWith("Thread-")) {
				try {
					thread.join(5000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/**
	 * Robolectric has no SMS service, which SmsManager.divideMessage asks for the subscription;
	 * TelephonyManager keeps one only when it has a binder.
	 */
	static void smsService() {
		// Registered under "isms" with ISms.Default, whose calls do nothing; asBinder is
		// overridden to return a live Binder because TelephonyManager keeps the service only when
		// it has one.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
	}

	/** A GPS fix now, with the address the Geocoder gives for it, handed to the location client. */
	static void fix(double latitude, double longitude, String addressLine) {
		// Uses GPS by default; LocationSmsTest passes the network provider through the overload.
		fix(LocationManager.GPS_PROVIDER, latitude, longitude, addressLine);
	}

	static void fix(String provider, double latitude, double longitude, String addressLine) {
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, addressLine);
		// The geocoder of LocationClient is shadowed, so its reverse lookups return this one
		// address.
		shadowOf(LocationClient.geocoder).setFromLocation(Arrays.asList(address));
		Location fix = new Location(provider);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// simulateLocation hands the fix to listeners of that provider, and the idle runs their
		// callbacks on the main looper.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
	}

	static void sleep(long millis) {
		try {
			// Turns an interrupt into an AssertionError, so callers need no throws clause.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
