package app.ui;

/**
 * Stand-in for the support library's headless fragment (one added without a container).
 */
public class FragmentItem extends Fragment2 {
}
