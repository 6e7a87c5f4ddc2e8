/*
 * Abstract base activity whose subclasses choose whether the action bar is hidden and whether a
 * content ad is shown. When the bar is visible, onCreate finds this activity's position in the
 * configured class-name list. The options menu adds a share item. Item selection tries share, then
 * ColumnHelper, then the superclass.
 */
package com.mivorio.dev706873.app783471;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * Stays -1 when the action bar is hidden or when the class name is not in the configured list.
     */
    int activityIndex;

    public void onBackPressed() {
        super.onBackPressed();
    }

    public DashboardActivity() {
        this.activityIndex = -1;
    }

    protected abstract boolean shouldShowContentAd();

    protected abstract boolean shouldHideActionBar();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.activityIndex == -1) {
            // Find this activity's position among the configured activity names
            String[] activityNames = getActivityClassNames();
            String className = getClass().getName();
            String pkgName = getPackageName() + ".";
            int length = activityNames.length;
            int i = 0;
            while (i < length) {
                // Configured names are relative to the package, so an entry matches when the
                // package name, a dot and the entry equal the full class name.
                if (className.equals(pkgName + activityNames[i])) {
                    break;
                }
                i++;
            }
            // The loop leaves i equal to length only when no entry matched.
            if (i == length) {
                i = -1;
            }
            this.activityIndex = i;
        }
        if (shouldShowContentAd()) {
            AdHelper.showContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        // Called on every create, whether or not a content ad was shown.
        AdHelper.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code with the id that onOptionsItemSelected checks first.
        MenuItem shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenu != null) {
            shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareMenu != null) {
                shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenu.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drawables are released only if an image view has been assigned to this field.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceUtils.createShareIntent(this));
            return true;
        }
        // The item counts as handled if ColumnHelper or the superclass consumes it; otherwise
        // false is returned.
        if (!ColumnHelper.handleOptionsItemSelected(this, item)) {
            if (super.onOptionsItemSelected(item)) {
                return true;
            }
            return false;
        }
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
