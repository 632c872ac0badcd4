/*
 * On click, opens the login activity in registration mode by setting the isRegister intent extra
 * to true.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.gartavan.android.login.MyLoginActivity;

final class RegisterClickListener implements View.OnClickListener
{
    private SettingsFragment owner;

    RegisterClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        Intent intent = new Intent(owner.activity, MyLoginActivity.class);
        intent.putExtra("isRegister", true);
        owner.startActivity(intent);
    }
}
