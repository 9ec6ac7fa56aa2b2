/*
 * Stores one agreement flag under "agreement_status" in the "app_config" preferences, and reads it
 * as false until something sets it.
 */
package app.feedback.agreement

import com.cytaria.jk.alarm.util.SPUtils

object AgreementStore {

    fun getAgreementStatus(): Boolean{
        return SPUtils.getInstance("app_config").getBoolean("agreement_status",false)
    }

    fun setAgreementStatus(status:Boolean){
        SPUtils.getInstance("app_config").put("agreement_status",status)
    }
}
