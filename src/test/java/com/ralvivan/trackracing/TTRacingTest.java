package com.ralvivan.trackracing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTRacingTest {

	@Test
	public void freshInstallOpensModeScreen() {
		TTRacing racing = Robolectric.buildActivity(TTRacing.class).setup().get();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(GameMode.class.getName(), shadowOf(racing).getNextStartedActivity().getComponent().getClassName());
	}
}
