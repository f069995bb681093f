package com.evdavik.bookoflife;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartScreenTest extends AppTest {
    @Test
    public void launcherOpensStartScreenWithItsButtons() {
        Activity start = StartApp.launch();
        assertTrue(start instanceof ActivityStart);
        String screen = StartApp.screen(start);
        for (int id : new int[]{R.string.startDivination, R.string.startFullVersion,
                R.string.startAbout, R.string.startMore}) {
            assertTrue(screen, screen.contains(start.getString(id)));
        }
    }
}
