package air.limboworks.baidusdk;

import air.ane.sdkbase.SDKExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

public class PayFunction implements FREFunction {
	
	/**
	 * The async callback reads a copy of cooOrderSerial taken by its own call, so a second pay call
	 * before the first reply doesn't change the serial that the first reports.
	 */
	private String cooOrderSerial;
	private int totalPriceCent;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String productType = "0";
	    // If an argument is missing or has the wrong type, the error is logged and no payment is made.
	    try{
	    	cooOrderSerial = args[0].getAsString();
	    	// The second argument is multiplied by 10 before use as the price in cents, e.g. 6
	    	// becomes 60.
	    	totalPriceCent = args[1].getAsInt() * 10;
	    	productType =  args[2].getAsString();
	    }
	    catch(Exception e){
	    	Log.e("ANE",e.toString());
	    	return null;
	    }
    
    
    
		PayOrderInfo payOrderInfo = new PayOrderInfo(); 
		payOrderInfo.setCooperatorOrderSerial(cooOrderSerial); 
		// Product type "0" selects one name; any other value selects the other.
		if(productType.equals("0"))
			payOrderInfo.setProductName("宝石");  
		else
			payOrderInfo.setProductName("月卡");  
		payOrderInfo.setTotalPriceCent(totalPriceCent);  
		payOrderInfo.setRatio(1);  
		// The order serial also goes in as extra info. Every callback echoes it as
		// "<status>{|}<serial>".
		payOrderInfo.setExtInfo(cooOrderSerial); 
		final String orderSerial = cooOrderSerial;

		BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                switch (resultCode) {
                    case 0: // 支付成功
                    	SDKExtension.callback("pay_success{|}"+orderSerial);
                        break;
                    case -30: // 取消支付
                    	SDKExtension.callback("pay_cancel{|}"+orderSerial);
                        break;
                    case -31: // 支付失败
                    	SDKExtension.callback("pay_fail{|}"+orderSerial);
                        break;
                    case -32:
                    	SDKExtension.callback("pay_success{|}"+orderSerial);
                        break;
                    default:
                        break;
                }
            }
        });
		return null;
				
	}
}
