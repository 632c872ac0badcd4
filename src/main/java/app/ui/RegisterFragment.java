/*
 * Builds the registration form from fragment_register and wires its buttons. Submit goes to
 * RegisterSubmitListener, close to RegisterCloseListener, and switching to login to
 * RegisterLoginListener, and each listener holds this fragment. The Facebook button only has its
 * read permissions set here.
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

public final class RegisterFragment extends LoginBaseFragment {

    private Button closeButton;
    private Button registerButton;
    private Button loginButton;
    private LoginButton facebookButton;

    /**
     * Field initializers pass this before onCreateView runs, so the listeners must not touch the
     * views until a click happens.
     */
    private RegisterSubmitListener submitListener = new RegisterSubmitListener(this);
    private RegisterCloseListener closeListener = new RegisterCloseListener(this);
    private RegisterLoginListener loginListener = new RegisterLoginListener(this);

    /**
     * Package-private so RegisterSubmitListener can read the entered text; these are null until
     * onCreateView has run.
     */
    EditText userIdInput;
    EditText passwordInput;
    EditText emailInput;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root means layout parameters on the layout's root element are not applied
        // from a parent.
        View view = inflater.inflate(R.layout.fragment_register, null);

        userIdInput = (EditText) view.findViewById(R.id.register_userId);
        // Only the user-id field gets the shared spaceFilter. Password and email accept any input.
        userIdInput.setFilters(new InputFilter[]{spaceFilter});
        passwordInput = (EditText) view.findViewById(R.id.register_password);
        emailInput = (EditText) view.findViewById(R.id.register_email);

        registerButton = (Button) view.findViewById(R.id.register_registerBtn);
        registerButton.setOnClickListener(submitListener);

        facebookButton = (LoginButton) view.findViewById(R.id.register_fbBtn);
        // Requests only the public profile and email read permissions at login.
        facebookButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        closeButton = (Button) view.findViewById(R.id.register_closeBtn);
        closeButton.setOnClickListener(closeListener);

        loginButton = (Button) view.findViewById(R.id.register_loginBtn);
        loginButton.setOnClickListener(loginListener);

        return view;
    }
}
