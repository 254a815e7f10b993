package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemeDataModuleTest {
    @Test
    public void schemeDataIsTheQueryOfTheSavedLinkAndIsReadOnce() {
        TestHost host = TestHost.of(new SchemeDataPackage());
        // As MainActivity.saveSchemeData stores a VIEW intent's URI.
        host.context.getSharedPreferences("schemeData", Context.MODE_PRIVATE).edit()
                .putString("schemeData", "lanlan://room?id=42&from=share").commit();

        assertEquals("callback [\"id=42&from=share\"]", host.call("SchemeDataModule", "getSchemeData", "[]").toString());
        assertEquals("callback [\"\"]", host.call("SchemeDataModule", "getSchemeData", "[]").toString());
    }

    @Test
    public void pushDataGivesContentAndExtendOnce() {
        TestHost host = TestHost.of(new SchemeDataPackage());
        // As MainActivity.savePushData stores a tapped push's payload.
        host.context.getSharedPreferences("pushSchemeData", Context.MODE_PRIVATE).edit()
                .putString("content", "hello").putString("extend", "{\"roomId\":7}").commit();

        assertEquals("callback [\"hello\",\"{\\\"roomId\\\":7}\"]", host.call("SchemeDataModule", "getPushData", "[]").toString());
        assertEquals("callback [\"\",\"\"]", host.call("SchemeDataModule", "getPushData", "[]").toString());
    }
}
