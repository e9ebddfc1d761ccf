/*
 * Maps the app's nine data-bound layouts to their generated binding classes for the data binding
 * library. A layout resource id is first turned into a local constant through LAYOUT_IDS, and then
 * the root view's tag must equal that layout's "layout/..._0" string before the matching binding
 * is built around the view. Ids it does not know yield null. getLayoutId does the reverse lookup
 * from tag to resource id, and convertBrIdToString gives the names of the two binding variables.
 */
package com.talsatra.vpnclient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.HomeFragmentBinding;
import app.databinding.HomeProgressBinding;
import app.databinding.ItemHostBinding;
import app.databinding.FragmentTutorialBinding;
import app.databinding.LauncherBinding;
import app.databinding.OffersBinding;
import app.databinding.TermsOfServiceBinding;
import app.databinding.TutorialItemBinding;
import app.databinding.WebViewBinding;

import com.performarkt.staysafevpn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
 * only mean a layout this mapper does not handle.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYABOUT = 1;
    private static final int LAYOUT_DIALOGPROGRESSHOME = 2;
    private static final int LAYOUT_FRAGMENTHOME = 3;
    private static final int LAYOUT_FRAGMENTLAUNCHER = 4;
    private static final int LAYOUT_FRAGMENTOFFERS = 5;
    private static final int LAYOUT_FRAGMENTTUTORIAL = 6;
    private static final int LAYOUT_ITEMHOST = 7;
    private static final int LAYOUT_TERMSOFSERVICE = 8;
    private static final int LAYOUT_TUTORIALITEM = 9;
    /**
     * The initial capacity of 9 matches the nine layouts put in below, one entry per constant.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(9);
    static {
        LAYOUT_IDS.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
        LAYOUT_IDS.put(R.layout.dialog_progress_home, LAYOUT_DIALOGPROGRESSHOME);
        LAYOUT_IDS.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        LAYOUT_IDS.put(R.layout.fragment_launcher, LAYOUT_FRAGMENTLAUNCHER);
        LAYOUT_IDS.put(R.layout.fragment_offers, LAYOUT_FRAGMENTOFFERS);
        LAYOUT_IDS.put(R.layout.fragment_tutorial, LAYOUT_FRAGMENTTUTORIAL);
        LAYOUT_IDS.put(R.layout.item_host, LAYOUT_ITEMHOST);
        LAYOUT_IDS.put(R.layout.termsofservice, LAYOUT_TERMSOFSERVICE);
        LAYOUT_IDS.put(R.layout.tutorial_item, LAYOUT_TUTORIALITEM);
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The base adapters mapper is returned so that the library also searches its bindings, not
        // just the ones listed here.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, the id of R.layout.item_host maps to 7 and reaches the LAYOUT_ITEMHOST
        // case, while any id not in the table maps to 0 and falls through to the final return of
        // null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag check comes before the switch, so a known layout whose view has no tag fails
            // with RuntimeException rather than IllegalArgumentException.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYABOUT: {
                    // Each case accepts only the "_0" variant of its tag, and the check calls
                    // equals on the literal, so it never fails on the tag's own type. Any other
                    // tag throws with the received value in the message.
                    if ("layout/activity_about_0".equals(tag)) {
                        return new WebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPROGRESSHOME: {
                    if ("layout/dialog_progress_home_0".equals(tag)) {
                        return new HomeProgressBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_progress_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new HomeFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLAUNCHER: {
                    if ("layout/fragment_launcher_0".equals(tag)) {
                        return new LauncherBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_launcher is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTOFFERS: {
                    if ("layout/fragment_offers_0".equals(tag)) {
                        return new OffersBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_offers is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTUTORIAL: {
                    if ("layout/fragment_tutorial_0".equals(tag)) {
                        return new FragmentTutorialBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHOST: {
                    if ("layout/item_host_0".equals(tag)) {
                        return new ItemHostBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_host is invalid. Received: " + tag);
                }
                case  LAYOUT_TERMSOFSERVICE: {
                    if ("layout/termsofservice_0".equals(tag)) {
                        return new TermsOfServiceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for termsofservice is invalid. Received: " + tag);
                }
                case  LAYOUT_TUTORIALITEM: {
                    if ("layout/tutorial_item_0".equals(tag)) {
                        return new TutorialItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for tutorial_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is only read
        // when at least one view exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a known layout, only the first view's tag is checked for null, and no binding is
            // built, so this overload ends in null whenever the tag is present.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag missing from the map both give 0, which matches the "unknown" value
        // used by LAYOUT_IDS.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id other than the two put in below.
        return InnerBrLookup.sKeys.get(localId);
    }
    /**
     * Keeping the tables in nested classes means each static block runs only when its lookup is
     * first used, not when the mapper loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);
        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }
    private static class InnerLayoutIdLookup {
        /**
         * The keys are the same tag strings checked in getDataBinder, each paired with its layout
         * resource id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);
        static {
            sKeys.put("layout/activity_about_0", R.layout.activity_about);
            sKeys.put("layout/dialog_progress_home_0", R.layout.dialog_progress_home);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_launcher_0", R.layout.fragment_launcher);
            sKeys.put("layout/fragment_offers_0", R.layout.fragment_offers);
            sKeys.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
            sKeys.put("layout/item_host_0", R.layout.item_host);
            sKeys.put("layout/termsofservice_0", R.layout.termsofservice);
            sKeys.put("layout/tutorial_item_0", R.layout.tutorial_item);
        }
    }
}
