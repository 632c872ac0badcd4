package app.ui;

/**
 * Stand-in for the support library's bridge from a record's entering fragment to the shared
 * element callback; TransitionHelper takes it and does not call it.
 */
final class SharedElementCallbackAdapter {
    final BackStackRecord record;
    final Fragment2 fragment;

    SharedElementCallbackAdapter(BackStackRecord record, Fragment2 fragment) {
        this.record = record;
        this.fragment = fragment;
    }
}
