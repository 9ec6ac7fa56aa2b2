package app.base.agreement.data.local.prefs

import app.feedback.agreement.AgreementStore

// The consent flag is kept in one place: AgreementStore.
var agreementStatus: Boolean
    get() = AgreementStore.getAgreementStatus()
    set(value) = AgreementStore.setAgreementStatus(value)
