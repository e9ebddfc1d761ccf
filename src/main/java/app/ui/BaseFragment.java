/*
 * Empty abstract Fragment base that adds no behaviour of its own.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
