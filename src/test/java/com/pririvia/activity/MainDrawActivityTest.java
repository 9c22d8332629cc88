package com.pririvia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

public class MainDrawActivityTest extends AppTest {
	/** The host's gallery app: an image picker whose class name holds "Gallery". */
	static void installGallery() {
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.name = "com.example.gallery.GalleryPicker";
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.applicationInfo = new ApplicationInfo();
		gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
	}
}
