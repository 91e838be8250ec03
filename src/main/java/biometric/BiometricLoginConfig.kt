package biometric

/** The credentials kept for biometric login: phone + encrypted login password, or fund account + password. */
data class BiometricLoginConfig(
    var loginType: Int = 0,
    var areaCode: String? = null,
    var phoneNumber: String? = null,
    var loginPassword: String? = null,
    var fundAccount: String? = null,
    var fundPassword: String? = null,
)

/** The user the biometric login belongs to. */
data class BiometricLoginProfile(
    var uuid: Long = 0,
    var nickname: String? = null,
)
