package app.ui;

import android.view.View;

final class OpenClickListener implements View.OnClickListener {

    private DrawerView owner;

    OpenClickListener(DrawerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Acts only when a listener is set and the owner is clickable. open() is called only when
        // the state is not Open.
        if (null != owner.listener && owner.isClickable()) {
            if (!(owner.state.position == DrawerView.State.Position.Open)) {
                owner.listener.open();
            }
        }
    }
}
