/*
 * Shows one annual report in detail. A serialized map arrives in the intent under "report", the
 * same key AnnualReportFragment passes when it opens this screen from its list. onStart unpacks
 * the map's title, base details, asset figures and five record lists, and binds them to text views
 * and list views through CommonHelper. All binding happens in onStart, so it is redone from the
 * same intent each time the activity comes back into view.
 */
package com.belratia.gxbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.CreditInfoModel.AnnualReportMD;

import java.util.HashMap;
import java.util.List;

public class AnnualReportDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.annualreport_detail);
	}

	/**
	 * The unchecked casts trust that each map value has the stated type. A wrong object type
	 * throws ClassCastException at the cast, but for the List casts only the List itself is
	 * checked, so a wrong element type fails later when an element is used.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onStart(){
		super.onStart();
		
		View back = findViewById(R.id.btn_patent_back);
		back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		HashMap<String, Object> report;
		// The map must be present, because every line below dereferences it. A key the map lacks
		// gives a null value from get.
		report = (HashMap<String, Object>) getIntent().getSerializableExtra("report");
		
		// String.valueOf turns a missing title into the four-letter text "null", not a null
		// reference.
		String title = String.valueOf(report.get("title"));
		AnnualReportMD.BaseDetail baseDetail = (AnnualReportMD.BaseDetail) report.get("baseDetail");
		AnnualReportMD.AssetStatus assetStatusList = (AnnualReportMD.AssetStatus) report.get("assetStatusList");
		List<AnnualReportMD.ShareholderPaidDetail> shareHolderList =  (List<AnnualReportMD.ShareholderPaidDetail>) report.get("shareholderPaidDetailList");
		List<AnnualReportMD.ChangeRecord> changeRecordList =  (List<AnnualReportMD.ChangeRecord>) report.get("changeRecordList");
		List<AnnualReportMD.WebsiteDetail> websiteDetailList =  (List<AnnualReportMD.WebsiteDetail>) report.get("websiteDetailList");
		List<AnnualReportMD.OutboundDetail> outboundDetailList =  (List<AnnualReportMD.OutboundDetail>) report.get("outboundDetailList");
		List<AnnualReportMD.EquityChangeDetail> equityChangeDetailList =  (List<AnnualReportMD.EquityChangeDetail>) report.get("equityChangeDetailList");
		
		CommonHelper.setTextView(R.id.tv_report_title, title, "-", AnnualReportDetailActivity.this);			

		// Each block is skipped when its object is absent, so those views keep whatever the layout
		// holds.
		if(baseDetail != null){
			CommonHelper.setTextView(R.id.tv_report_addr, baseDetail.getAddress(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_email, baseDetail.getEmail(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_no, baseDetail.getNo(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_isbuy, baseDetail.getHasOutbound(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_ischange, baseDetail.getIsEquityChanged(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_peoplecount, baseDetail.getEmployeeNumber(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_status, baseDetail.getStatus(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_tel, baseDetail.getPhoneNumber(), "-", AnnualReportDetailActivity.this);
		}
		
		if(assetStatusList != null){
			CommonHelper.setTextView(R.id.tv_report_asset, assetStatusList.getTotalAsset(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_ownersequity, assetStatusList.getTotalOwnersEquity(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_mainrevenue, assetStatusList.getMainRevenueOfTotalRevenue(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_netProfit, assetStatusList.getNetProfit(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_liability, assetStatusList.getTotalLiability(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_profit, assetStatusList.getTotalProfit(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_revenue, assetStatusList.getTotalRevenue(), "-", AnnualReportDetailActivity.this);			
			CommonHelper.setTextView(R.id.tv_report_taxpayment, assetStatusList.getTotalTaxPayment(), "-", AnnualReportDetailActivity.this);
		}
		
		// Column keys pair with view ids by position: "name" goes to tv_shareholder_name,
		// "subscribed" goes to tv_shareholder_subscribed, and so on. Both arrays must keep the
		// same length and order.
		CommonHelper.setAdapter(AnnualReportDetailActivity.this, shareHolderList, R.id.lv_report_shareholderpaiddetail, R.layout.shareholderpaiddetail_item, 
				new String[]{"name","subscribed","subscribedType","subscribedDate","contribution","contributionType","contributionDate"}, 
				new int[]{R.id.tv_shareholder_name, R.id.tv_shareholder_subscribed, R.id.tv_shareholder_subscribedtype, R.id.tv_shareholder_subscribeddate, R.id.tv_shareholder_contribution, R.id.tv_shareholder_contributiontype, R.id.tv_shareholder_contributiondate});
		CommonHelper.setAdapter(AnnualReportDetailActivity.this, websiteDetailList, R.id.lv_report_websitedetail, R.layout.websitedetail_item, new String[]{"name", "url"}, new int[]{R.id.tv_website_name, R.id.tv_website_url});
		CommonHelper.setAdapter(AnnualReportDetailActivity.this, outboundDetailList, R.id.lv_report_outbounddetail, R.layout.websitedetail_item, new String[]{"investedEnterprise", "investedEnterpriseCode"}, new int[]{R.id.tv_outbound_com, R.id.tv_outbound_no});
		// Equity changes and change records share one row layout and the same four view ids, so
		// the two lists look alike and differ only in which fields feed the columns.
		CommonHelper.setAdapter(AnnualReportDetailActivity.this, equityChangeDetailList, R.id.lv_report_equitychange, R.layout.change_item, new String[]{"shareholder","equityChangedBefore","equityChangedAfter","equityChangedDate"}, new int[]{R.id.tv_change_type, R.id.tv_change_before, R.id.tv_change_after, R.id.tv_change_date});
		CommonHelper.setAdapter(AnnualReportDetailActivity.this, changeRecordList, R.id.lv_report_changerecord, R.layout.change_item, new String[]{"changeItem","changeBefore","changeAfter","changeDate"}, new int[]{R.id.tv_change_type, R.id.tv_change_before, R.id.tv_change_after, R.id.tv_change_date});
		// This runs after every adapter is set, so the scroll position is reset once all content
		// is in place.
		CommonHelper.scrollTop(AnnualReportDetailActivity.this, R.id.sv_report);
	}	
}
