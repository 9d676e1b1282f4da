/*
 * Starts whatever activity the manifest marks as the launcher, with the same served list and
 * inline background tasks as JobsTest, then prints its view tree to standard output. print walks
 * the tree depth first, indenting two spaces per level, and names each view's class, resource id
 * and any text.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the manifest's launcher activity beside the more-apps stand-in and prints its screen
@RunWith(RobolectricTestRunner.class)
public class Launch {
	static void print(View view, String indent) {
		// Views without an id print no id part.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id + (view instanceof TextView ? " " + ((TextView) view).getText() : ""));
		// This check comes before the ViewGroup check, since every AdapterView is also a
		// ViewGroup. Its items are printed by value through getItemAtPosition rather than walked
		// as child views.
		if (view instanceof AdapterView) {
			for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++) {
				System.out.println(indent + "  item: " + ((AdapterView<?>) view).getItemAtPosition(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void start() throws Exception {
		JobsTest.serve(new File("stubs/moreapps/apps.json"));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.christmas.photoeffect.neditor");
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(activity.findViewById(android.R.id.content), "");
	}
}
