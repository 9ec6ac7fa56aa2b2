/*
 * Writes through MmkvUtil, SPUtils and AgreementStore, calls MmkvUtil.init again on the same
 * application, then reads every value back.
 */
package com.cytaria.jk.alarm.util

import app.feedback.agreement.AgreementStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @Test
    fun valuesSurviveANewInstance() {
        MmkvUtil.set("permission", 123L)
        MmkvUtil.set("permissdialog_isShow", true)
        MmkvUtil.set("privacy_agreement", "http://127.0.0.1/page/privacy.html")
        MmkvUtil.set("user_agreement", "old")
        // Writing null over "old" makes the read below give an empty string, not "old".
        MmkvUtil.set("user_agreement", null as String?)
        SPUtils.getInstance().put("isFirst", true)
        AgreementStore.setAgreementStatus(true)

        // Every read after this line goes through the freshly initialised MmkvUtil.
        MmkvUtil.init(RuntimeEnvironment.getApplication())
        assertEquals(123L, MmkvUtil.getLong("permission"))
        assertTrue(MmkvUtil.getBoolean("permissdialog_isShow"))
        assertEquals("http://127.0.0.1/page/privacy.html", MmkvUtil.getString("privacy_agreement"))
        assertEquals("", MmkvUtil.getString("user_agreement"))
        assertTrue(SPUtils.getInstance().getBoolean("isFirst", false))
        assertTrue(AgreementStore.getAgreementStatus())
    }
}
