/*
 * Maps the integer codes in wallet records to display labels in three groups: operation type,
 * payment channel and trade status. Each group is an annotation holding int constants and marks
 * the int parameter of its lookup method. Each method switches on the code and returns an empty
 * string for any code it doesn't list.
 */
package com.talnoza.kefang.ui.my.wallet.labels;

public class WalletTexts {
	//钱包操作类型
	public @interface RecordType{
		int RECORD_RED_PACKET_RECEIVE = 1;	//收红包
		int RECORD_RED_PACKET_SEND = 2;	//发红包
		int RECORD_RED_PACKET_REFUND = 3;	//红包退款
		int RECORD_PURCHASE = 4;	//购物
		int RECORD_TOP_UP = 5;	//充值
		int RECORD_WITHDRAW = 6;	//提现
		int RECORD_TRADE_REFUND = 7;	//交易退款
		int RECORD_TRADE_CANCEL = 8;	//交易撤销
	}

	/**
	 * For example, recordTypeName(5) returns "充值", while recordTypeName(9) keeps the initial ""
	 * and returns it.
	 */
	public static String recordTypeName(@RecordType int type) {
		String text = "";
		switch (type) {
			case RecordType.RECORD_RED_PACKET_RECEIVE:
				text = "云享收红包";
				break;
			case RecordType.RECORD_RED_PACKET_SEND:
				text = "云享发红包";
				break;
			case RecordType.RECORD_RED_PACKET_REFUND:
				text = "云享红包退款";
				break;
			case RecordType.RECORD_PURCHASE:
				text = "购物";
				break;
			case RecordType.RECORD_TOP_UP:
				text = "充值";
				break;
			case RecordType.RECORD_WITHDRAW:
				text = "提现";
				break;
			case RecordType.RECORD_TRADE_REFUND:
				text = "交易退款";
				break;
			case RecordType.RECORD_TRADE_CANCEL:
				text = "交易撤销";
				break;
		}
		return text;
	}


	//交易渠道
	public @interface PayChannel {
		/**
		 * Channel codes run from 100 to 104, so they never overlap the record type codes 1 to 8.
		 */
		int CHANNEL_CHANGE = 100;	//零钱
		int CHANNEL_WECHAT = 101;	//微信
		int CHANNEL_ALIPAY = 102;	//支付宝
		int CHANNEL_JD = 103;		//京东
		int CHANNEL_UNIONPAY = 104;	//银联
	}

	/**
	 * For example, payChannelName(102) returns "支付宝", while payChannelName(0) returns "".
	 */
	public static String payChannelName(@PayChannel int type) {
		String text = "";
		switch (type) {
			case PayChannel.CHANNEL_CHANGE:
				text = "零钱";
				break;
			case PayChannel.CHANNEL_WECHAT:
				text = "微信";
				break;
			case PayChannel.CHANNEL_ALIPAY:
				text = "支付宝";
				break;
			case PayChannel.CHANNEL_JD:
				text = "京东";
				break;
			case PayChannel.CHANNEL_UNIONPAY:
				text = "银联";
				break;
		}
		return text;
	}

	//交易状态
	public @interface TradeStatus {
		/**
		 * Zero is a real status here, so tradeStatusName(0) returns "待交易" rather than an empty
		 * string.
		 */
		int STATUS_PENDING = 0;	//待交易
		int STATUS_SUCCESS = 1;	//成功
		int STATUS_FAILED = 2;	//失败
	}

	public static String tradeStatusName(@TradeStatus int type) {
		String text = "";
		switch (type) {
			case TradeStatus.STATUS_PENDING:
				text = "待交易";
				break;
			case TradeStatus.STATUS_SUCCESS:
				text = "成功";
				break;
			case TradeStatus.STATUS_FAILED:
				text = "失败";
				break;
		}
		return text;
	}
}
