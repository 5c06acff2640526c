/*
 * Login screen that binds its layout to a LoginViewModel, turns the view model's LiveData into
 * field errors, toasts and a progress bar, and moves on to the next screen once sign-in succeeds.
 * Both the validateLogin callback and the Google sign-in path start the Intent they receive and
 * finish this activity on success, and show a toast on failure. Activity results with request code
 * 100 are treated as Google sign-in, and every other result is forwarded to the Facebook
 * CallbackManager. initUI runs once from onCreate, after the binding has inflated the layout that
 * the synthetic view references need.
 */
package com.belrizo.belrizo.ui.login.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityLoginBinding
import com.belrizo.belrizo.extension.addFragment
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.koin.android.viewmodel.ext.android.viewModel

private const val OPEN_DIRECTORY_REQUEST_CODE: Int = 1
class LoginActivity : AppCompatActivity() {

    /**
     * Created on first use; the same instance goes to validateLogin and receives forwarded
     * activity results, so both must keep using this property.
     */
    private val callbackManager: CallbackManager by lazy{
        CallbackManager.Factory.create()
    }

    /**
     * Resolved lazily through Koin and also handed to the binding so the layout can use it.
     */
    internal val viewModel by viewModel<LoginViewModel>()

    override fun onStart() {
        super.onStart()
        val themes = ThemeColors(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themes = ThemeColors(this)
        val binding: ActivityLoginBinding = DataBindingUtil.setContentView(this,
            R.layout.activity_login)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this

        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        binding.tvTermsPrivacy.movementMethod = LinkMovementMethod.getInstance()

        // If the company has a secondary color, it tints the no-account label and the terms links;
        // Color.parseColor throws on a malformed value such as "blue", and the catch then uses the
        // theme's colorPrimary for textView4's links.
        if (UserHelper.getCompanyData().secondaryColor != "") {
            try {
                binding.labelNoAccount.setTextColor(Color.parseColor(UserHelper.getCompanyData().secondaryColor))
                binding.tvTermsPrivacy.setLinkTextColor(Color.parseColor(UserHelper.getCompanyData().secondaryColor))
            } catch (e : Exception){
                binding.textView4.setLinkTextColor(getColorFromAttr(R.attr.colorPrimary))
            }
        }

        initUI()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs when an existing instance is relaunched, so deep-link data arriving after creation
        // still reaches the view model.
        viewModel.deepLinkFromNewIntent(this, this, intent)
    }

    private fun initUI() {
        // Success needs both a true result and a non-null intent; this activity's launch extras
        // are copied on so incoming data carries over, and finish() removes login from the back
        // stack.
        viewModel.validateLogin(this, callbackManager) { result, intent: Intent? ->
            if (result && intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtras(getIntent())
                startActivity(intent)
                finish()
            } else {
                showMessage(getString(R.string.error_label_something_went_wrong))
            }
        }

        viewModel.fetchSaveFcmToken()

        // The user icon is hidden while an error shows; the watcher below brings it back on the
        // next edit.
        viewModel.errorEmail.observe(this, Observer { msg ->
            etEmail.requestFocus()
            etEmail.error = msg
            ivUserIcon.visibility = View.GONE
        })

        etEmail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (ivUserIcon.visibility == View.GONE)
                    ivUserIcon.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        viewModel.errorPassword.observe(this, Observer { msg ->
            etPassword.requestFocus()
            etPassword.error = msg
            ivShowPassword.visibility = View.GONE
        })

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (ivShowPassword.visibility == View.GONE)
                    ivShowPassword.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // Password is shown while the icon is held and hidden again on release
        ivShowPassword.setOnTouchListener { v, event ->
            when (event.action) {
                // Changing inputType can move the cursor, so it is put back at the end each time,
                // e.g. index 8 for an 8-character password.
                MotionEvent.ACTION_UP -> {
                    etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ivShowPassword.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye))
                    etPassword.setSelection(etPassword.text.toString().length)
                    true
                }
                else -> {
                    etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ivShowPassword.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_off))
                    etPassword.setSelection(etPassword.text.toString().length)
                    false
                }
            }
        }

        // A message ends any pending operation, so the progress bar is hidden here too.
        viewModel.showMessage.observe(this, Observer { msg ->
            showMessage(msg)
            progressBar.visibility = View.GONE
        })

        viewModel.state.observe(this, Observer { state  ->
            progressBar.visibility = if(state == State.LOADING_DATA) View.VISIBLE else View.GONE
        })

        // Drives the same progress bar as state, so whichever LiveData emits last decides its
        // visibility.
        viewModel.stateLoginFacebook.observe(this, androidx.lifecycle.Observer { state  ->
            progressBar.visibility = if(state == State.LOADING_DATA) View.VISIBLE else View.GONE
        })

        // Hides the keyboard first so it does not stay over the fragment added to frameLayout.
        viewModel.onForgotPassword = View.OnClickListener {
            CommonUtils.hideKeyboardApp(it)
            addFragment(R.id.frameLayout, ForgotPasswordFragment.getInstance())
        }

        viewModel.resultAuthLogin.observe(this, androidx.lifecycle.Observer {
            // Only the two Firebase failure types produce a toast; any other failure is ignored,
            // and a success goes to handleLoginApp.
            it.either({ failure ->
                when(failure) {
                    is Failure.FirebaseException -> showMessage(viewModel.errorFirebase(failure.e))
                    is Failure.FirebaseErrorMessage -> showMessage(getString(failure.resId))
                }
            },{
                viewModel.handleLoginApp(this, it)
            })
        })

        viewModel.resultLoginFacebook.observe(this, androidx.lifecycle.Observer {
            // Same handling as resultAuthLogin, but success goes to handleLoginFacebook.
            it.either({ failure ->
                when(failure) {
                    is Failure.FirebaseException -> showMessage(viewModel.errorFirebase(failure.e))
                    is Failure.FirebaseErrorMessage -> showMessage(getString(failure.resId))
                }
            },{
                viewModel.handleLoginFacebook(this, it)
            })
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // getResult throws ApiException when sign-in fails or is cancelled, and the catch then
        // hides the progress bar. Unlike the validateLogin path, success here adds no flags and
        // copies no extras.
        if (requestCode == 100) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                viewModel.firebaseAuthWithGoogle(this, account!!) { result, intent ->
                    if (result) {
                        startActivity(intent)
                        finish()
                    } else
                        showMessage(getString(R.string.error_label_something_went_wrong))
                }

            } catch (e: ApiException) {
                e.printStackTrace()
                progressBar.visibility = View.GONE
            }

        } else {
            // Any other request code goes to Facebook, whose login callbacks run only after this
            // forwarding.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun showMessage(message: String){
        // LENGTH_LONG shows the message for about 3.5 seconds.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Resolves a theme attribute to its value; with resolveRefs true, references are followed to
     * the final color, and data then holds the ARGB int.
     */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }


}
