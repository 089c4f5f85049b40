/*
 * Checks that the manifest declares exactly one launcher activity, the login screen, and that
 * starting it with that intent shows the account field and an action bar.
 */
package shang.biz.shang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import shang.biz.shang.ui.LoginActivity;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherFromTheManifestShowsTheLoginScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setPackage limits the query to this app, so launcher entries of other apps do not count.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertNotNull(activity.findViewById(R.id.EditText_login_id));
        assertNotNull(activity.getSupportActionBar());
    }
}
