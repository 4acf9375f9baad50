/*
 * ListView whose rows can be dragged left to reveal a row of buttons. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts each row view inside a MenuRow with a SwipeMenu
 * filled by menuCreator, so setMenuCreator must be called before rows are created.
 * dispatchTouchEvent follows one drag at a time through touchRow and keeps the open row in
 * openRow, closing it when another row is touched. MenuRow moves its content and its menu together
 * by a pixel offset: the offset is set directly while dragging and animated by smoothTo otherwise.
 */
package com.evneno.skwyteacher.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 行可左滑露出菜单的ListView。每行包在MenuRow中，菜单由SwipeMenuCreator创建；
 * 点击菜单按钮回调OnMenuItemClickListener(行位置, 菜单, 按钮下标)并收起菜单
 */
public class SwipeMenuListView extends ListView
{

    /**
     * Called after a menu button is tapped and its row has started closing. position is the row's
     * position from its latest getView, and index is the button's place in the SwipeMenu.
     */
    public interface OnMenuItemClickListener
    {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * MenuAdapter calls this for every new row, so it must be set before the list creates rows.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * openRow is the row left open, and touchRow is the row under the current gesture's down
     * point, or null.
     */
    private MenuRow openRow, touchRow;
    private float downX, downY;
    /**
     * The touched row's offset at the down event, so a drag on an open row continues from the open
     * position.
     */
    private int startOffset;
    /**
     * True once the current gesture has been taken as a horizontal swipe. From then on, moves go
     * to the row instead of to the list.
     */
    private boolean swiping;
    /**
     * Minimum drag in pixels before a move can count as a swipe, taken from the platform's scaled
     * touch slop.
     */
    private int touchSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator)
    {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener)
    {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Because of this wrapping, getAdapter will not return the adapter passed in.
        super.setAdapter(new MenuAdapter(adapter));
    }

    /**
     * 打开可见行position的菜单(其他已打开的先收起)
     */
    public void smoothOpenMenu(int position)
    {
        // A position before the first visible row gives a negative index, for which getChildAt
        // returns null, so nothing opens.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof MenuRow)
        {
            // Closing another open row first keeps at most one row open.
            if (openRow != null && openRow != view)
            {
                openRow.smoothTo(0);
            }
            openRow = (MenuRow) view;
            // Animating to the full menu width shows every button.
            openRow.smoothTo(openRow.menuWidth);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition returns -1 for a point on no row. The resulting index then finds
                // no child, so touchRow becomes null, as it also does for any child that is not a
                // MenuRow.
                View view = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = view instanceof MenuRow ? (MenuRow) view : null;
                // Touching anywhere but the open row starts closing it. Touching the open row
                // itself keeps it, so the drag can push it closed.
                if (openRow != null && openRow != touchRow)
                {
                    openRow.smoothTo(0);
                    openRow = null;
                }
                startOffset = touchRow == null ? 0 : touchRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which is the direction that opens the
                // menu.
                float dx = downX - ev.getX();
                // A swipe starts only on a row, once the horizontal drag passes touchSlop and
                // outweighs the vertical one. With a slop of 16, a move of 20 left and 5 down
                // starts a swipe, while 20 left and 25 down does not.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY))
                {
                    // 横向滑动：取消列表自身对这次触摸的处理(点击、纵向滚动)
                    swiping = true;
                    // The cancel is a copy of this move with its action changed. It is recycled
                    // after use because obtain gave a pooled event.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping)
                {
                    // Clamped between 0 and the menu width. A row opened at 200 with a 200-wide
                    // menu, dragged 50 right (dx -50), goes to 150; a further drag left stays at
                    // 200.
                    touchRow.setOffset((int) Math.max(0, Math.min(touchRow.menuWidth, startOffset + dx)));
                    // Returning true without calling super keeps the list from scrolling or
                    // clicking during the swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping)
                {
                    // 滑过菜单一半则打开，否则收起
                    swiping = false;
                    // Integer half, so with a 300-wide menu an offset of 151 opens the row and 150
                    // closes it.
                    boolean open = touchRow.offset > touchRow.menuWidth / 2;
                    touchRow.smoothTo(open ? touchRow.menuWidth : 0);
                    openRow = open ? touchRow : null;
                    // Consuming the end of the gesture means the list gets no up event after the
                    // cancel it was sent.
                    return true;
                }
                break;
        }
        // Gestures that never became swipes, including taps on menu buttons, reach the list and
        // its children as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 一行：内容在上层，菜单贴在右边，offset为内容左移(菜单露出)的像素
     */
    private class MenuRow extends FrameLayout
    {
        /**
         * offset runs from 0 (closed) to menuWidth (fully open). position is rewritten by every
         * getView for this row.
         */
        View content;
        SwipeMenu menu;
        int position, offset, menuWidth;
        private LinearLayout menuLayout;

        /**
         * Builds one button per item in order, sizing each to its item's width and summing those
         * widths into menuWidth before setContent sets offset 0. The menu is added first, so the
         * content added after it draws on top.
         */
        MenuRow(View content, SwipeMenu menu)
        {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuLayout = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++)
            {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackgroundDrawable(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                // The anonymous listener needs a final copy of i to report the button's index.
                final int index = i;
                button.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Closes this row before the callback and clears openRow, whichever row
                        // that field holds.
                        smoothTo(0);
                        openRow = null;
                        if (onMenuItemClickListener != null)
                        {
                            // position is read at click time, so it is the value from this row's
                            // latest getView.
                            onMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Gravity.RIGHT pins the menu to the right edge, and setOffset then shifts it right by
            // the amount still hidden.
            addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setContent(content);
        }

        void setContent(View view)
        {
            // Removing the previous content keeps a reused row from holding two content views.
            if (content != null)
            {
                removeView(content);
            }
            content = view;
            addView(content);
            // A new content view always starts closed.
            setOffset(0);
        }

        void setOffset(int offset)
        {
            // The content slides left by offset while the menu, resting menuWidth to the right,
            // slides in by the same amount. With menuWidth 200 and offset 50, the content sits at
            // -50 and the menu at 150, so 50 pixels of the menu show.
            this.offset = offset;
            content.setTranslationX(-offset);
            menuLayout.setTranslationX(menuWidth - offset);
        }

        void smoothTo(int to)
        {
            // Animates from the current offset to the target, using ValueAnimator's default
            // duration.
            ValueAnimator animator = ValueAnimator.ofInt(offset, to);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * 把外部adapter的每一行包进MenuRow
     */
    private class MenuAdapter extends BaseAdapter
    {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView is either null or a MenuRow that this adapter made earlier and the list
            // is now recycling.
            MenuRow row = (MenuRow) convertView;
            // The wrapped adapter gets the row's old content as its convertView, so it can reuse
            // that view as usual.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null)
            {
                // The menu is built only when a row is first created. A recycled row keeps its
                // menu at every later position.
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row = new MenuRow(content, menu);
            } else if (row.content != content)
            {
                row.setContent(content);
            } else
            {
                row.setOffset(0);
            }
            // Set on every call, because recycled rows move to other positions.
            row.position = position;
            return row;
        }

        /**
         * These overrides delegate unchanged, so the count, items, ids, view types and enabled
         * state all follow the wrapped adapter.
         */
        @Override
        public int getCount()
        {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position)
        {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position)
        {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds()
        {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount()
        {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position)
        {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {
            // Observers register directly on the wrapped adapter, so its change notices reach the
            // list without passing through this wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
