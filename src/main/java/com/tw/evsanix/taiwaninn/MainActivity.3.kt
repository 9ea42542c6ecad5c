package com.tw.evsanix.taiwaninn

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.maps.android.clustering.ClusterManager
import java.util.ArrayList

class MainActivity : AppCompatActivity(), OnMapReadyCallback
{
	private var g_data = ArrayList<new_data>()
	private lateinit var mClusterManager: ClusterManager<MyItem>
	private var countAll = 0
	private lateinit var countTxt    : TextView
	private var HotelList   = ArrayList<hoteldata>()
	private var SpotList    = ArrayList<spotdata>()
	private var FoodList    = ArrayList<fooddata>()
	private var ActivityList= ArrayList<activitydata>()

	companion object
	{
		// Shows the markers of the chosen category and toasts how many there are
		private fun updateCounts(uroot:MainActivity,iii:Int)
		{
			val nn = "處。"
			// Emptied before every branch so the previous category's items never mix with the new
			// ones; an iii outside 0..4 leaves it empty and countAll unchanged.
			uroot.mClusterManager.clearItems()
			when(iii)
			{
				0->
				{
					uroot.countAll=uroot.HotelList.size
					Global.setMarkerNumber(0)
					uroot.addItemsFromList(0)
					// The toast below reads its number back from countTxt.text, so this assignment
					// must come before it.
					uroot.countTxt.text = uroot.countAll.toString()
					uroot.customToast("旅店有" + uroot.countTxt.text + "間。")
				}
				1->
				{
					uroot.countAll=uroot.SpotList.size
					Global.setMarkerNumber(1)
					uroot.addItemsFromList(1)
					uroot.countTxt.text = uroot.countAll.toString()
					uroot.customToast("觀光景點有" + uroot.countTxt.text + nn)
				}
				2->
				{
					uroot.countAll=uroot.FoodList.size
					Global.setMarkerNumber(2)
					uroot.addItemsFromList(2)
					uroot.countTxt.text = uroot.countAll.toString()
					uroot.customToast("餐飲服務有" + uroot.countTxt.text + "筆。")
				}
				3->
				{
					uroot.countAll=uroot.ActivityList.size
					Global.setMarkerNumber(3)
					uroot.addItemsFromList(3)
					uroot.countTxt.text = uroot.countAll.toString()
					uroot.customToast("活動資訊有" + uroot.countTxt.text + "筆。")
								
				}
				4->
				{					
					// Case 4 counts g_data instead of one of the four category lists.
					uroot.countAll=uroot.g_data.size
					Global.setMarkerNumber(4)
					uroot.addItemsFromList(4)
                    uroot.countTxt.text = uroot.countAll.toString()
                    uroot.customToast("流動夜市資料有" + uroot.countTxt.text + "筆。")

				}

			}
		}
	}
}
