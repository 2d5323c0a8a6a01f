package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.database.AppCallDetails;
import com.ixbevia.teamkonnect.database.AppCompanyCall;
import com.ixbevia.teamkonnect.database.AppCompanyCallInterest;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.SyncListener;
import com.ixbevia.teamkonnect.pojo.CallDetails;
import com.ixbevia.teamkonnect.pojo.CompanyCall;
import com.ixbevia.teamkonnect.pojo.CompanyCallInterest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Sync (J5) of the calls: logged in against the backend stand-in, a call saved offline the way the
 * call forms save it (CompanyCall, its interests and its call details, each row IsUpdated "1") goes
 * up on the next sync and is then held as synced on both sides; the call stages and business
 * projects come down.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSyncTest {

    static final String BLARNEY_DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";

    private StubServer server;
    private FragmentLoginTest.Host host;

    @Before
    public void login() throws Exception {
        server = StubServer.start(0);
        host = FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "manager@example.com", "manager123");
        assertTrue(host.message, host.success);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void sync() throws InterruptedException {
        Boolean[] synced = {null};
        new SyncProcess(host, false, false, new SyncListener() {
            @Override
            public void onSyncProcessCompleted(boolean ok, String msg) {
                synced[0] = ok;
            }
        }, false).execute();
        for (int i = 0; i < 500 && synced[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, synced[0]);
    }

    @Test
    public void aCallSavedOfflineGoesUpOnTheNextSync() throws Exception {
        sync();
        AppUserHelper local = new AppUserHelper(host);
        assertEquals(10, local.getTableRows(ConsDB.TABLE_CallStages, null, null).length());
        assertEquals(2, local.getTableRows(ConsDB.TABLE_BusinessProject, null, null).length());

        CompanyCall call = new CompanyCall();
        call.setCompanyCallID("call-1");
        call.setCompanyID(BLARNEY_DAIRY);
        call.setValue("145.0");
        call.setDeletedFlag("0");
        call.setIsUpdated("1");
        new AppCompanyCall(host).addCompanyCall(call);
        ArrayList<CompanyCallInterest> interests = new ArrayList<>();
        for (String id : new String[]{"interest-1", "interest-2"}) {
            CompanyCallInterest interest = new CompanyCallInterest();
            interest.setInterestID(id);
            interest.setCompanyCallID("call-1");
            interest.setIsDeleted("0");
            interest.setIsUpdated("1");
            interests.add(interest);
        }
        new AppCompanyCallInterest(host).addCompanyCallInterest_bulk(interests);
        CallDetails details = new CallDetails();
        details.setCallID("details-1");
        details.setCompanyCallID("call-1");
        details.setStageID("1");
        details.setIsLatestCall("1");
        details.setDeletedFlag("0");
        details.setIsUpdated("1");
        new AppCallDetails(host).addCallDetails(details);

        sync();

        assertEquals(BLARNEY_DAIRY, server.store.findOne(ConsDB.TABLE_CompanyCall, "CompanyCallID", "call-1").get("CompanyID"));
        assertEquals("0", server.store.findOne(ConsDB.TABLE_CompanyCall, "CompanyCallID", "call-1").get("IsUpdated"));
        assertEquals(2, server.store.find(ConsDB.TABLE_CompanyCallInterest, "CompanyCallID", "call-1").size());
        assertEquals("1", server.store.findOne(ConsDB.TABLE_CallDetails, "CallID", "details-1").get("StageID"));
        for (String table : new String[]{ConsDB.TABLE_CompanyCall, ConsDB.TABLE_CompanyCallInterest, ConsDB.TABLE_CallDetails}) {
            assertEquals(table, 0, local.getTableRows(table, "IsUpdated = ?", new String[]{"1"}).length());
        }
    }
}
