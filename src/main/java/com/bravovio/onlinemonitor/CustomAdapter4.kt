/*
 * Renders each ListView row by inflating a fresh list_single4 layout and showing the string at
 * that position. Both the text and the row's single button report an item click at the row's
 * position, with id 0, to the parent ListView, so the parent must be a ListView.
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

class CustomAdapter4(context: Context, resource: Int, private val listValues: ArrayList<String>) :
    ArrayAdapter<String>(context, resource, listValues) {
    /**
     * Reassigned on every getView call, so they refer only to the last row built.
     */
    private var itemListText: TextView? = null
    private var itemButton: Button? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val sendListValues = listValues[position]

        val layoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = layoutInflater.inflate(R.layout.list_single4, null)

        itemListText = view.findViewById(R.id.itemListText2)
        itemListText!!.text = sendListValues
        itemListText!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }


        itemButton = view.findViewById(R.id.itemButton)

        itemButton!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }

        return view
    }
}
