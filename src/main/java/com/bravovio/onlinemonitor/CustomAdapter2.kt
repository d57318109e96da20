/*
 * Renders each row of a ListView in MainActivity4 from a list of strings, inflating a fresh
 * list_single2 layout per call. The text and both buttons only forward taps to the parent ListView
 * as an item click at the row's position with id 0. Whatever item-click listener that ListView has
 * decides what happens, and it can tell the three views apart only by the view passed along.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

class CustomAdapter2(
    context: MainActivity4, resource: Int,
    private val listValues: ArrayList<String>
) :
    ArrayAdapter<String>(context, resource, listValues) {
    /**
     * Reassigned on each getView call; they hold only the most recently built row's views.
     */
    private var itemListText: TextView? = null
    private var itemListText2: TextView? = null
    private var itemButton: Button? = null
    private var itemButton2: Button? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val sendListValues = listValues[position]

        val layoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new view is inflated every time, and the convertView argument is not reused.
        var view = layoutInflater.inflate(R.layout.list_single2, null)

        itemListText = view.findViewById(R.id.itemListText2)
        itemListText!!.text = sendListValues
        itemListText!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }

        /*########## BUTTON ###############
                    ########
                        ###
                          #
                    */
        itemButton = view.findViewById(R.id.btn1)


        itemButton!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }

        itemButton2 = view.findViewById(R.id.btn2)

        itemButton2!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }


        return view
    }
}
