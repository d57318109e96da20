/*
 * Renders each ListView row from a list of strings as three consecutive entries: the one at the
 * row's position and the next two. Each getView inflates a fresh list_single3 layout and fills
 * three text views by index. Every text view in the row gets a listener that reports an item click
 * at the row's position to the parent ListView, so a tap on any column reports the same position.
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

class CustomAdapter3(context: Context, resource: Int, private val listValues: ArrayList<String>) :
    ArrayAdapter<String>(context, resource, listValues) {
    /**
     * These view fields are overwritten on each getView call and end up holding the last row
     * built.
     */
    private var itemListText: TextView? = null
    private var itemListText2: TextView? = null
    private var itemListText3: TextView? = null
    private var itemListText4: TextView? = null
    private var itemListText5: TextView? = null
    private var itemListText6: TextView? = null
    private var itemButton: Button? = null
    private var itemButton2: Button? = null
    private var itemButton3: Button? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val sendListValues = listValues[position]

        val layoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        var view = layoutInflater.inflate(R.layout.list_single3, null)

        itemListText = view.findViewById(R.id.itemListText2)
        itemListText!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }



        // The row shows this entry and the two entries after it
        itemListText4 = view.findViewById(R.id.itemListText4)
        // Unlike the next two columns, this index is the row's own, so it uses plain get rather
        // than getOrNull.
        itemListText4!!.text = listValues.get(position)
        itemListText4!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }

        itemListText5 = view.findViewById(R.id.itemListText5)
        // The last two rows have fewer entries after them; their missing columns stay empty.
        var mem= listValues.getOrNull(position+1)
        itemListText5!!.text = mem
        itemListText5!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }
        itemListText6 = view.findViewById(R.id.itemListText6)
        // With five entries, row 3 gets entries 3 and 4 in the first two columns, while
        // getOrNull(5) yields null and this column shows no text.
        itemListText6!!.text = listValues.getOrNull(position+2)
        itemListText6!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }


        // This view keeps whatever text its layout gives it; only its click is wired.
        itemListText3 = view.findViewById(R.id.itemListText3)
        itemListText3!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }





        itemListText2 = view.findViewById(R.id.itemListText2)
        itemListText2!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(
                theView,
                position,
                0
            )
        }

        return view
    }
}
