package app.ui;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {

    private DrawerView owner;

    CloseClickListener3(DrawerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Acts only when a listener is set and the owner is clickable. close() is called only when
        // the state is Open.
        if (null != owner.listener && owner.isClickable()) {
            if (owner.state.position == DrawerView.State.Position.Open) {
                owner.listener.close();
            }
        }
    }
}
