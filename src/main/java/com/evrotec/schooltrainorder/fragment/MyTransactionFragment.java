/*
 * Binds the filter_coach layout and adds nothing beyond what BaseFragment provides.
 */
package com.evrotec.schooltrainorder.fragment;

import com.evrotec.schooltrainingorder.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.filter_coach)
public class MyTransactionFragment extends BaseFragment {
}
