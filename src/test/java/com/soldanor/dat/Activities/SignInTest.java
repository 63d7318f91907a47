package com.soldanor.dat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldanor.dat.AppTestBase;
import com.soldanor.dat.Helpers.clsCommon;
import com.soldanor.dat.Helpers.clsMessage;
import com.soldanor.dat.R;
import com.soldanor.dat.dbhelper.DBHelper;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresUserTokensPermissionsAndMasterData() {
        Intent next = signIn("anna", "anna123", 1);

        assertEquals(ConnectScannerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", prefs().getString(clsCommon.UserID_String, ""));
        assertFalse(prefs().getString(clsCommon.APIToken_String, "").isEmpty());
        assertTrue(prefs().getString(clsCommon.Permissions_String, "").contains("Move Out (Sell)"));
        DBHelper db = DBHelper.getDatabase(RuntimeEnvironment.getApplication());
        assertFalse(db.locationDmDao().getAllNames().isEmpty());
        assertFalse(db.departmentDmDao().getAllNames().isEmpty());
        assertFalse(db.roomNoDmDao().getAllNames().isEmpty());
        assertFalse(db.buildingDmDao().getAllNames().isEmpty());
        assertFalse(db.productDmDao().getAllNames().isEmpty());
        assertFalse(db.templateDmDao().getAllNames().isEmpty());
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_login);
        assertEquals(clsMessage.Enter_UserName, ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_username, "anna");
        click(login, R.id.ll_login);
        assertEquals(clsMessage.Enter_Password, ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_password, "wrong");
        click(login, R.id.ll_login);
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertFalse(shown(login, R.id.ll_company_container));
    }
}
