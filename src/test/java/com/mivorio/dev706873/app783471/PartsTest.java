/*
 * Exercises several small pieces of the app under Robolectric: a dashboard activity subclass that
 * is started, shares the app and navigates, the Glide module's registration in the manifest,
 * colour maths, the charset lookup for a URL connection and a single-bit flag check. The dashboard
 * tests set a static switch on the nested subclass before Robolectric builds it. They call
 * Screens.idle after setup so background work and posted main-thread messages have run before
 * anything is asserted.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLConnection;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Configures the dashboard only through overrides, since Robolectric creates the activity
     * itself and no constructor arguments can be passed.
     */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static because the instance is created inside buildActivity; each test must set it
         * before building.
         */
        static boolean hideActionBar;

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        public String[] getActivityClassNames() {
            // This class's simple name sits at position 1 of this list, which is the index the
            // first test expects the dashboard to report.
            return new String[]{"Gallery146008", "PartsTest$Dashboard"};
        }

        @Override
        protected String getScreenName() {
            return "Dashboard";
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean hasNavigationDrawer() {
            return false;
        }

        @Override
        protected boolean shouldShowInterstitial() {
            return true;
        }

        @Override
        protected void initLayout() {
        }
    }

    @Test
    public void dashboardFindsItsIndexSharesTheAppAndNavigatesBehindTheInterstitial() {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Screens.idle();
        assertTrue(dashboard.getSupportActionBar().isShowing());
        assertEquals(1, dashboard.activityIndex);

        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Photo Wallpapers https://play.google.com/store/apps/details?id=com.mivorio.dev706873.app783471",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Interstitial display is switched on in the subclass, yet the target activity must still
        // be the next one started.
        Navigator.navigate(dashboard, new Intent(dashboard, Gallery146008_Content.class));
        assertEquals(Gallery146008_Content.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardHidesTheActionBarWhenAsked() {
        Dashboard.hideActionBar = true;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Screens.idle();
        assertFalse(dashboard.getSupportActionBar().isShowing());
        // With the action bar hidden the expected index is -1 rather than 1, so the reported index
        // also depends on this switch.
        assertEquals(-1, dashboard.activityIndex);
    }

    @Test
    public void glideModuleIsRegisteredInTheManifest() {
        boolean found = false;
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            // Keeps scanning after a hit; |= can only turn the flag on, so any one
            // GlideConfiguration among the parsed modules passes.
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }

    @Test
    public void colorUtils() {
        // A pair from the CIEDE2000 reference data.
        assertEquals(2.0425, ColorUtils.deltaE2000(new double[]{50, 2.6772, -79.7751},
                new double[]{50, 0, -82.7485}), 1e-4);
        // Identical colours must give a difference of zero.
        assertEquals(0, ColorUtils.deltaE2000(new double[]{60, 10, 10}, new double[]{60, 10, 10}), 1e-9);
        assertTrue(ColorUtils.isColorDark(Color.rgb(0x26, 0x32, 0x38)));
        assertFalse(ColorUtils.isColorDark(Color.rgb(0x90, 0xCA, 0xF9)));
        // 204 is 255 × 0.8, so the expected darker red has its red channel at four fifths and the
        // other channels still at zero.
        assertEquals(Color.rgb(204, 0, 0), ColorUtils.darkenColor(Color.RED));
    }

    /**
     * Builds a connection that never touches the network: connect does nothing, and the two header
     * getters return the given values, either of which may be null.
     */
    private static URLConnection connection(final String encoding, final String type) throws Exception {
        return new URLConnection(new URL("http://localhost/")) {
            @Override
            public void connect() {
            }

            @Override
            public String getContentEncoding() {
                return encoding;
            }

            @Override
            public String getContentType() {
                return type;
            }
        };
    }

    @Test
    public void charsetComesFromEncodingThenContentTypeThenDefault() throws Exception {
        assertEquals("UTF-8", ConnectionCharset.getCharset(null, "UTF-8"));
        // A usable content encoding wins over the charset parameter of the content type.
        assertEquals("UTF-16", ConnectionCharset.getCharset(connection("UTF-16", "text/html; charset=latin1"), "UTF-8"));
        // gzip names a compression, not a charset, so the lookup falls through to the content
        // type's charset.
        assertEquals("latin1", ConnectionCharset.getCharset(connection("gzip", "text/html; charset=latin1"), "UTF-8"));
        // The parameter name is matched without regard to case.
        assertEquals("latin1", ConnectionCharset.getCharset(connection(null, "text/html; Charset=latin1"), "UTF-8"));
        // With neither source giving a charset, the default passed in is returned.
        assertEquals("UTF-8", ConnectionCharset.getCharset(connection(null, "text/html"), "UTF-8"));
        assertEquals("UTF-8", ConnectionCharset.getCharset(connection(null, null), "UTF-8"));
    }

    @Test
    public void onlyBitEightCounts() {
        // 0x8 | 0x1 is 9, which has the 0x8 bit; 0x7 sets only the three lower bits, so it fails.
        assertTrue(BitFlags.isFlagSet(0x8 | 0x1));
        assertFalse(BitFlags.isFlagSet(0x7));
    }
}
