/*
 * Backs an expandable bill list. Each BillTreeNode holds a month map as its parent and per-entry
 * maps as its children. Group rows show "month", and child rows show "day", "time" and "amount",
 * with the divider hidden on the last child of a group. Each row view is built fresh and
 * convertView is never reused. updateTreeNode and removeAll change the data without notifying, so
 * the caller must refresh the list.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.alratro.food.view.CenterBillChild;
import com.alratro.food.view.CenterBillParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消费清单列表adapter
 */
public class CenterBillAdapter extends BaseExpandableListAdapter {
	// adapter对象{树节点集合}
	public static class BillTreeNode {
		/**
		 * Must be a HashMap, because getGroup casts it to one.
		 */
		public Object parent; // 父节点
		/**
		 * Each element must be a HashMap, because getChild casts it to one.
		 */
		public List<Object> childs; // 子节点集合

		public BillTreeNode() {
			childs = new ArrayList<Object>();
		}
	}

	/**
	 * Public, and getTreeNode returns this same list, so outside changes affect the adapter
	 * directly.
	 */
	public List<BillTreeNode> billNodes = new ArrayList<BillTreeNode>(); // adapter对象树
	public Context parentContext; // 父context

	public CenterBillAdapter(Context cxt) {
		super();
		parentContext = cxt;
	}

	// adapter对象赋值与清空操作
	public List<BillTreeNode> getTreeNode() {
		return billNodes;
	}

	/**
	 * Replaces the reference only; later removeAll calls clear the list the caller passed in.
	 */
	public void updateTreeNode(List<BillTreeNode> nodes) {
		billNodes = nodes;
	}

	public void removeAll() {
		billNodes.clear();
	}

	// 父级视图
	public static CenterBillParent getBillParentXml(Context cxt) {
		// AbsListView params are used because these rows sit inside an ExpandableListView.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		CenterBillParent cbp = new CenterBillParent(cxt, null);
		cbp.setLayoutParams(lp);
		return cbp;
	}

	// 子级视图
	public static CenterBillChild getBillChildXml(Context cxt) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		CenterBillChild cbc = new CenterBillChild(cxt, null);
		cbc.setLayoutParams(lp);
		return cbc;
	}

	@Override
	public int getGroupCount() {
		return billNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return billNodes.get(groupPosition).childs.size();
	}

	@Override
	public HashMap getGroup(int groupPosition) {
		return (HashMap) (billNodes.get(groupPosition).parent);
	}

	@Override
	public HashMap getChild(int groupPosition, int childPosition) {
		return (HashMap) (billNodes.get(groupPosition).childs.get(childPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CenterBillParent p = getBillParentXml(parentContext);
		// The "month" value is cast to String, so a value of any other type throws a
		// ClassCastException.
		p.setBillMonth((String) getGroup(groupPosition).get("month"));
		return p;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CenterBillChild c = getBillChildXml(parentContext);
		c.setBillDay((String) getChild(groupPosition, childPosition).get("day"));
		c.setBillTime((String) getChild(groupPosition, childPosition).get(
				"time"));
		// Concatenating with "" accepts any value type; a missing amount shows as "null".
		c.setBillAmount(getChild(groupPosition, childPosition).get(
				"amount") + "");
		// Only the last child of a group hides the separator line.
		if (isLastChild) {
			c.setBillLine(false);
		} else {
			c.setBillLine(true);
		}
		return c;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are never selectable, so the list does not deliver child clicks.
		return false;
	}

}
