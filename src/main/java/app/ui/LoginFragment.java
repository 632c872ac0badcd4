/*
 * Login screen with user id and password fields and buttons for login, Facebook login,
 * registration and close. onCreateView inflates the layout, wires each button to its listener and
 * requests public_profile and email read permissions from Facebook. FacebookUserCallback later
 * reads that email. The two inputs are package-visible because LoginSubmitListener reads them
 * directly on click. Server results come back through LoginBaseFragment.handleAction.
 */
package app.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.widget.LoginButton;
import com.gartavan.android.R;

import java.util.Arrays;

/**
 * 
 * To let users login with facebook or login/register through our server.
 * 
 */
public final class LoginFragment extends LoginBaseFragment {

  /** Widgets */
  EditText userIdInput, passwordInput;
  private Button loginButton, registerButton, closeButton;
  private LoginButton facebookButton;

  /** Listener to perform login when login button is clicked */
  private LoginSubmitListener loginListener = new LoginSubmitListener(this);
  /** Listener to perform register navigation when register button is clicked */
  private RegisterNavListener registerListener = new RegisterNavListener(this);

  /**
   * 
   * {@inheritDoc}. To initialize users input fields, buttons and others.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View layout = inflater.inflate(R.layout.fragment_login, null);
    // input for userid
    userIdInput = (EditText) layout.findViewById(R.id.login_userId);
    // rejects space input
    userIdInput.setFilters(new InputFilter[] {spaceFilter});
    passwordInput = (EditText) layout.findViewById(R.id.login_password);
    loginButton = (Button) layout.findViewById(R.id.login_loginBtn);
    loginButton.setOnClickListener(loginListener);
    facebookButton = (LoginButton) layout.findViewById(R.id.login_fbBtn);
    registerButton = (Button) layout.findViewById(R.id.login_registerBtn);
    registerButton.setOnClickListener(registerListener);
    closeButton = (Button) layout.findViewById(R.id.login_closeBtn);
    closeButton.setOnClickListener(new CloseLoginListener(this));
    facebookButton.setReadPermissions(Arrays.asList("public_profile", "email"));
    return layout;
  }

}
