package com.garlevio.musictimer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A TableLayout acting as a single radio group across TableRow cells. checkedId is -1 when nothing
 * is selected.
 */
public class TableRadioGroup extends TableLayout
{
	// holds the checked id; the selection is empty by default
	public int checkedId = -1;
	// when true, check changes are being made internally and are ignored
	public boolean ignoreCheckChanges = false;
	// tracks children radio buttons checked state
	public CompoundButton.OnCheckedChangeListener checkedStateTracker = new CheckedStateTracker();
	// 選択変更の通知先
	public OnCheckedChangeListener checkedListener;
	// passes hierarchy changes on to the user's listener
	public PassThroughHierarchyChangeListener passThroughListener;

	/**
	 * The pass-through listener is installed through super because the override below only stores
	 * a delegate.
	 */
	public TableRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// create a hierarchy change listener that takes care of calling user callback on child changes
		passThroughListener = new PassThroughHierarchyChangeListener();
		super.setOnHierarchyChangeListener(passThroughListener);
	}

	/**
	 * Goes through setCheckedId so the registered listener is notified.
	 */
	public static void selectCheckedId(final TableRadioGroup tableRadioGroup, final int id)
	{
		tableRadioGroup.setCheckedId(id);
	}

	/**
	 * A checked button in an incoming row takes over the selection, and the previous one is
	 * unchecked with the tracker muted. The row is scanned before super.addView, so its own
	 * buttons cannot be found by id yet. If a row holds several checked buttons, the last one
	 * becomes checkedId.
	 */
	@Override
	public final void addView(View view, int index, ViewGroup.LayoutParams params)
	{
		if (view instanceof TableRow)
		{
			final TableRow tableRow = (TableRow) view;
			for (int i = 0; i < tableRow.getChildCount(); ++i)
			{// 1番目の列から順番に処理
				final View v = tableRow.getChildAt(i);
				if (v instanceof RadioButton)
				{
					final RadioButton button = (RadioButton) v;
					// ラジオボタンのcheckedプロパティを調べ、trueだったら制御をしておく
					if (button.isChecked())
					{ // チェックがついていたか
						ignoreCheckChanges = true;
						if (checkedId != -1)
						{ // チェックがついていたボタンをリセット
							setButtonChecked(checkedId, false);
						}
						ignoreCheckChanges = false;
						setCheckedId(button.getId());
					}
				}
			}
		}
		super.addView(view, index, params);
	}

	/**
	 * Selects R.id.tuneinberporegund, doing nothing if it is already selected. The tracker is not
	 * muted here, so the listener can be notified more than once before this returns.
	 */
	public final void checkDefaultButton()
	{
	// デフォルトのRadioButtonをチェック状態にする
		if (R.id.tuneinberporegund == checkedId)
		{ // デフォルトがボタンがすでにチェック済みだった
			return;
		}
		if (checkedId != -1)
		{ // チェックがついていたボタンをリセット
			setButtonChecked(checkedId, false);
		}
		setButtonChecked(R.id.tuneinberporegund, true);
		setCheckedId(R.id.tuneinberporegund);
	}

	/**
	 * An unknown id or a view that is not a RadioButton is ignored.
	 */
	public final void setButtonChecked(final int id, final boolean flag)
	{
		View view = findViewById(id);
		if (view != null && view instanceof RadioButton)
		{
			((RadioButton) view).setChecked(flag);
		}
	}

	/**
	 * The only place checkedId changes; notifies the listener every time, even when the id is
	 * unchanged.
	 */
	private void setCheckedId(final int id)
	{
		checkedId = id;
		if (checkedListener != null)
		{
			checkedListener.onCheckedChanged2(checkedId);
		}
	}

	/**
	 * @return the id of the selected radio button
	 */
	public int getCheckedRadioButtonId()
	{
		return checkedId;
	}

	/**
	 * Re-applies a selection recorded by addView during inflation and notifies the listener again.
	 */
	@Override
	public final void onFinishInflate()
	{
		super.onFinishInflate();
		if (checkedId != -1)
		{
			ignoreCheckChanges = true;
			setButtonChecked(checkedId, true);
			ignoreCheckChanges = false;
			setCheckedId(checkedId);
		}
	}

	/* 外からラジオボタンの選択が変わった時を取得するためのリスナー */
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener)
	{
		checkedListener = onCheckedChangeListener;
	}

	/**
	 * Callers cannot replace the internal listener; theirs is chained behind it.
	 */
	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener)
	{
		// the user listener is delegated to our pass-through listener
		passThroughListener.delegate = onHierarchyChangeListener;
	}

	public interface OnCheckedChangeListener
	{
		public void onCheckedChanged2(int checkedId);
	}

	/**
	 * Any change event, checked or unchecked, makes the sending button the selection.
	 */
	public class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// prevents from infinite recursion
			if (ignoreCheckChanges)
			{
				return;
			}

			// Set while unchecking the previous button so the callback that causes returns at the
			// guard above.
			ignoreCheckChanges = true;
			if (checkedId != -1)
			{
				// チェックがついていたボタンをリセット
				setButtonChecked(checkedId, false);
			}
			ignoreCheckChanges = false;
			selectCheckedId(TableRadioGroup.this, buttonView.getId());
		}
	}

	/**
	 * Wires the radio buttons of added rows to the checked state tracker and passes
	 * hierarchy changes on to the user's listener.
	 */
	public class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener
	{
		public ViewGroup.OnHierarchyChangeListener delegate;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onChildViewAdded(View parent, View child)
		{
			// Only direct TableRow children are wired. Buttons added to a row later, or nested
			// deeper, are not tracked.
			if (parent == TableRadioGroup.this && child instanceof TableRow)
			{
				final TableRow row = (TableRow) child;
				for (int i = 0; i < row.getChildCount(); i++)
				{
					View vv = row.getChildAt(i);
					Log.d("TableRadioGroup", "vv : " + vv.getClass().getName() + ", index : " + i);
					if (vv instanceof RadioButton)
					{
						// assign an id to buttons that have none
						if (vv.getId() == View.NO_ID)
						{
							// Gives id-less buttons an id so checkedId can refer to them.
							vv.setId(vv.hashCode());
						}
						((RadioButton) vv).setOnCheckedChangeListener(checkedStateTracker);
					}
				}
			}
			if (delegate != null)
			{
				delegate.onChildViewAdded(parent, child);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onChildViewRemoved(View parent, View child)
		{
			// Removed buttons stop reporting, but checkedId keeps pointing at a removed button.
			if (parent == TableRadioGroup.this && child instanceof TableRow)
			{
				final TableRow row = (TableRow) child;
				for (int i = 0; i < row.getChildCount(); i++)
				{
					View vv = row.getChildAt(i);
					Log.d("TableRadioGroup", "vv : " + vv.getClass().getName() + ", index : " + i);
					if (vv instanceof RadioButton)
					{
						// assign an id to buttons that have none
						if (vv.getId() == View.NO_ID)
						{
							vv.setId(vv.hashCode());
						}
						((RadioButton) vv).setOnCheckedChangeListener(null);
					}
				}
			}
			if (delegate != null)
			{
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
}
