/*
 * A single shared router whose agreement navigator opens the user agreement or the privacy policy.
 * Both addresses come from string resources and are opened with a view intent in whatever app
 * handles it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.midaza.shortvideo.greathit.R

class PageRouter private constructor() {
    private val agreementNavigator = AgreementNavigator()

    fun getAgreementNavigator(): AgreementNavigator = agreementNavigator

    class AgreementNavigator {
        fun openUserAgreement(context: Context) = open(context, R.string.user_agreement_url)

        fun openPrivacyPolicy(context: Context) = open(context, R.string.privacy_policy_url)

        private fun open(context: Context, urlRes: Int) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlRes))))
        }
    }

    companion object {
        /**
         * Created eagerly with the companion, so every getInstance call returns this one object.
         */
        private val instance = PageRouter()

        fun getInstance(): PageRouter = instance
    }
}
