/*
 * Lets the user request a password reset email for a typed address. The cancel label and every
 * outcome of the send button pop the back stack, so the screen closes after a single attempt.
 * Validation runs locally before FirebaseAuth is called, and the result arrives through an
 * asynchronous completion listener.
 */
package com.belrizo.belrizo.ui.login.view

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseFragment
import com.belrizo.belrizo.extension.content
import com.belrizo.belrizo.utils.CommonUtils

import java.util.Locale

class ForgotPasswordFragment : BaseFragment() {

    /**
     * Created once with the companion, so getInstance returns the same fragment object on every
     * call.
     */
    companion object {
        private val instance =
            ForgotPasswordFragment()

        fun getInstance(): ForgotPasswordFragment {
            return instance
        }
    }

    override fun resourceView(): Int {
        return R.layout.fragment_forgot_password
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.labelCancel).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        requireView().findViewById<Button>(R.id.buttonSendEmail).setOnClickListener {
            CommonUtils.hideKeyboardApp(it)

            val email = requireView().findViewById<EditText>(R.id.textEmail).content()

            if (isEmailInvalid(email)) {
                // Shows the error, then closes the screen without letting the user correct the
                // address.
                Snackbar.make(view, getString(R.string.error_label_email_invalid), Snackbar.LENGTH_SHORT).show()
                fragmentManager?.popBackStack()
            } else {
                FirebaseAuth.getInstance().sendPasswordResetEmail(email).addOnCompleteListener {
                    if (it.exception == null) {
                        if (it.isComplete) {
                            // context is null after the fragment detaches, so the toast is skipped
                            // if the request finishes late, but the back stack is still popped.
                            context?.let { context ->
                                Toast.makeText(
                                    this@ForgotPasswordFragment.context,
                                    String.format(
                                        Locale.getDefault(),
                                        context.getString(R.string.login_forgot_password_success),
                                        email
                                    ), Toast.LENGTH_LONG).show()
                            }
                            fragmentManager?.popBackStack()
                        }
                    } else {
                        // Shows the Firebase exception's localized message, or an empty toast when
                        // there is none.
                        context?.let { context ->
                            Toast.makeText(
                                context, it.exception?.localizedMessage.orEmpty(), Toast.LENGTH_LONG
                            ).show()
                        }
                        fragmentManager?.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Null input becomes empty, which the email pattern does not match, so it counts as invalid.
     */
    private fun isEmailInvalid(email: String?): Boolean {
        return !Patterns.EMAIL_ADDRESS.matcher(email.orEmpty()).matches()
    }
}
