/*
 * Builds each ListView row from a list of strings: every getView call inflates a fresh list_single
 * layout, shows the string for that position, and wires the text and two buttons. Each of the
 * three click handlers first reports an item click at the row's position to the parent ListView,
 * then starts another activity with the position as the string extra "numberpos". The text and
 * first button open MainActivity4, and the second button opens MainActivity5.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

class CustomAdapter(context: Context, resource: Int, private val listValues: ArrayList<String>) :
    ArrayAdapter<String>(context, resource, listValues) {
    /**
     * These fields are overwritten by every getView call, so after a render they point at the
     * views of the last row built, not at any particular row.
     */
    private var itemListText: TextView? = null
    private var itemButton: Button? = null
    private var itemButton2: Button? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val sendListValues = listValues[position]

        // Inflate a new view for every row
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The convertView parameter is shadowed here, so each call creates a new row instead of
        // reusing a scrolled-off one.
        val convertView = inflater.inflate(R.layout.list_single, null)

        // Lookup view for data population

        itemListText = convertView!!.findViewById(R.id.itemListText2)
        // Populate the data into the template view using the data object
        itemListText!!.text = sendListValues
        // FLAG_ACTIVITY_NEW_TASK is set because the adapter's context need not be an Activity, and
        // starting an activity from a non-Activity context requires that flag; the parent cast
        // means this adapter only works inside a ListView.
        itemListText!!.setOnClickListener { view ->
            (parent as ListView).performItemClick(view, position, 0)

            //intent
            val myIntent =
                Intent(context, MainActivity4::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (parent as ListView).getItemIdAtPosition(position).toString()
            // The index is sent as text: position 3 becomes the extra "3", not the Int 3.
            myIntent.putExtra("numberpos", position.toString())
            println("uki " + position)
            if (view != null) {
                view.context.startActivity(myIntent)
            }
        }

        //btn open list
        itemButton = convertView.findViewById(R.id.itemButton)

        itemButton!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(theView, position, 0)

            //intent
            val myIntent =
                Intent(context, MainActivity4::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (parent as ListView).getItemIdAtPosition(position).toString()
            myIntent.putExtra("numberpos", position.toString())
            println("uki " + position)
            if (theView != null) {
                theView.context.startActivity(myIntent)
            }
        }

        //btn inspect
        itemButton2 = convertView.findViewById(R.id.itemButton2)

        itemButton2!!.setOnClickListener { theView ->
            (parent as ListView).performItemClick(theView, position, 0)

            //intent
            val myIntent =
                Intent(context, MainActivity5::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            myIntent.putExtra("numberpos", position.toString())
            if (theView != null) {
                theView.context.startActivity(myIntent)
            }
            println("uki " + position)
        }

        // Return the completed view to render on screen
        return convertView
    }
}
