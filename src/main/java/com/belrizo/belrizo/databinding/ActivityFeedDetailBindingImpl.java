/*
 * Concrete binding for the feed-detail layout. Its constructor walks the inflated tree once, fills
 * a 42-slot array with the root and the 41 views with ids, and passes those views to the abstract
 * parent in the parent's parameter order. A dirty-flag long is set to 0x2L by invalidateAll,
 * reported by hasPendingBindings and cleared by executeBindings. No expression updates any view,
 * so a binding pass only clears the flag. The view model is stored without scheduling a rebind, so
 * setting it changes nothing on screen.
 */
package com.belrizo.belrizo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belrizo.belrizo.R;

public class ActivityFeedDetailBindingImpl extends ActivityFeedDetailBinding {

    /**
     * Null tells mapBindings there are no included layouts whose bindings it must create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot, keeping 0 for the root. For example, R.id.toolbar
        // goes to bindings[1] and R.id.imageSendComment to bindings[41], the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.nestedScroll, 2);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.cardView2, 3);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.guideline10, 4);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.circleImageProfile, 5);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivStatusFC, 6);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelNameUser, 7);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelTimeAgo, 8);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageOptions, 9);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.button10, 10);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelDescription, 11);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutWebView, 12);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.cardWeb, 13);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.ivImageLink, 14);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvLink, 15);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvTitleLink, 16);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvDescriptionLink, 17);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imagePDF, 18);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.tvPdfName, 19);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView45, 20);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.recyclerFeedComments, 21);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout14, 22);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutCardPagerr, 23);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.pagerImagesFD, 24);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutPagerIndicator, 25);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.pageIndicatorViewFD, 26);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutPostInfo, 27);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnUsersLike, 28);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView15, 29);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelUsersLike, 30);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelAddComment, 31);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.layoutPostActions, 32);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnLike, 33);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageLikeFeed, 34);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.labelBtnLike, 35);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnComment, 36);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.btnViewShare, 37);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.constraintLayout11, 38);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageView65, 39);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.inputComment, 40);
        sViewsWithIds.put(com.belrizo.belrizo.R.id.imageSendComment, 41);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityFeedDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 is one slot for the root plus 41 id slots. It must be at least the highest slot plus
        // one, 41 + 1, or mapping imageSendComment would overflow the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ActivityFeedDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order. The first,
        // bindings[36], is btnComment because R.id.btnComment maps to 36. The 0 means no
        // observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[37]
            , (android.widget.Button) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.EditText) bindings[40]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.rd.PageIndicatorView) bindings[26]
            , (androidx.viewpager.widget.ViewPager) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root, a ConstraintLayout with no id entry. nestedScroll in slot 2 is a
        // separate view inside it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root, so the tag is free again.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so later library lookups for that view return this
        // instance instead of creating another.
        setRootTag(root);
        // Marks the binding dirty so the first binding pass is scheduled right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x2L is the only bit this class ever sets.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writes, so a flag set on another thread is visible
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is handled, and it is passed to setViewModel. Any other id leaves the
        // binding unchanged and returns false, so a caller can tell the variable does not belong
        // to this layout.
        if (9 == variableId) {
            setViewModel((com.belrizo.belrizo.ui.feed.viewmodel.FeedDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.belrizo.belrizo.ui.feed.viewmodel.FeedDetailViewModel ViewModel) {
        // Stores the reference only. Because no dirty bit is set and no rebind is requested, no
        // view reflects the new view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local observable fields, there is no change that could require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the entire pass. hasPendingBindings then returns false until
            // invalidateAll sets the flag again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
