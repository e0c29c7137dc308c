// Stand-in for the statistics SDK's HTTP callback.
package com.hs.dt.tj.http;

public interface CallBack {
	void DataCallBack(String buf, int type);
}
