/*
 * Binds the sign-up layout to RegisterViewModel, which holds the form state. onCreate applies the
 * theme colors before inflating and passes the intent's extras to the view model. It sends taps on
 * the date field to the view model's date dialog and copies each error LiveData onto its field or
 * into a toast. The observers are tied to this activity, so they stop when it is destroyed.
 */
package com.belrizo.belrizo.ui.register.view

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityRegisterBinding
import com.belrizo.belrizo.ui.register.viewmodel.RegisterViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors

/**
 * Sign-up screen. Opened from login with optional extras "email" (prefills the field) and
 * "deep_link" (handed on to the next screen).
 */
class RegisterActivity : AppCompatActivity() {

    /**
     * This is lazy, so the provider is first asked in onCreate. ViewModelProvider returns the same
     * instance to this activity across configuration changes.
     */
    private val viewModel: RegisterViewModel by lazy {
        ViewModelProvider(this).get(RegisterViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        val binding: ActivityRegisterBinding = DataBindingUtil.setContentView(this, R.layout.activity_register)
        binding.viewModel = viewModel
        // Without a lifecycle owner, the layout's bindings to the view model's LiveData would not
        // update as values change.
        binding.lifecycleOwner = this

        viewModel.initDeepLink(intent.getStringExtra("deep_link"))
        // A missing extra leaves the email as the view model set it.
        intent.getStringExtra("email")?.let { viewModel.email.value = it }

        binding.tvDob.setOnClickListener { viewModel.showDialogDate(this) }

        viewModel.nameError.observe(this, Observer { binding.etName.error = it })
        viewModel.emailError.observe(this, Observer { binding.etEmail.error = it })
        viewModel.passwordError.observe(this, Observer { binding.etPassword.error = it })
        viewModel.dobError.observe(this, Observer { binding.tvDob.error = it })
        viewModel.errorLogin.observe(this, Observer { Toast.makeText(this, it, Toast.LENGTH_LONG).show() })
    }
}
