/*
 * Shows a menu of five panels, and each one opens a web page with its own title through
 * StringUtils.openWebPage. This fragment is the click listener for all five panels and routes each
 * tap by view id.
 */
package com.fenmetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.fenmetor.R;
import com.fenmetor.config.WebUrls;
import com.fenmetor.context.BaseFragment;
import com.fenmetor.util.StringUtils;

@SuppressLint("ValidFragment")
public class LearnCkFragment extends BaseFragment implements OnClickListener{

	private ViewGroup rootView;
	private ViewGroup legalPanel;
	private ViewGroup ckPanel;
	private ViewGroup teamPanel;
	private ViewGroup securityPanel;
	private ViewGroup planPanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_learn_ck, null);
		initViews();
		return rootView;
	}

	/**
	 * Must run after inflation, since it looks every panel up under rootView.
	 */
	private void initViews() {
		ckPanel = (ViewGroup) rootView.findViewById(R.id.ck_panel);
		teamPanel = (ViewGroup) rootView.findViewById(R.id.team_panel);
		securityPanel = (ViewGroup) rootView.findViewById(R.id.security_panel);
		planPanel = (ViewGroup) rootView.findViewById(R.id.plan_panel);
		legalPanel = (ViewGroup) rootView.findViewById(R.id.legal_protection_panel);
		
		ckPanel.setOnClickListener(this);
		teamPanel.setOnClickListener(this);
		securityPanel.setOnClickListener(this);
		planPanel.setOnClickListener(this);
		legalPanel.setOnClickListener(this);
	}

	/**
	 * Each id maps to a WebUrls constant and a page title; the about page takes its title from
	 * resources, while the other titles are literals, and unmatched ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ck_panel:
			StringUtils.openWebPage(context, WebUrls.chuangkeUrl, getStringById(R.string.about_ck));
			break;
		case R.id.team_panel:
			StringUtils.openWebPage(context, WebUrls.teamUrl, "管理团队");
			break;
		case R.id.security_panel:
			StringUtils.openWebPage(context, WebUrls.safetyUrl, "安全保障");
			break;
		case R.id.plan_panel:
			StringUtils.openWebPage(context, WebUrls.planUrl, "金刚计划");
			break;
		case R.id.legal_protection_panel:
			StringUtils.openWebPage(context, WebUrls.legalProtectionUrl, "法律保障");
			break;
		}
	}
}
