/*
 * Builds and shows modal dialogs from one shared layout, dialog_normal_layout, and wires its
 * negative and positive buttons either to close the dialog or to report back to a listener the
 * caller supplies. Each show method inflates a fresh view, creates the AlertDialog around it,
 * finds the title, message and button views by id, fills them and attaches click handlers before
 * calling show. Results go back only through the listener. OnCustomClickListener receives a
 * string, while ValueListener first checks the input with checkOk and receives it through setValue
 * only if the check passes. Cancel only dismisses and notifies no one.
 */
package com.bradano.myliving.utils

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.bradano.myliving.R
import com.bradano.myliving.intf.OnCustomClickListener

object DialogEnsureUtiles {

    /**
     * Shows msg as read-only text in the disabled message field. The positive button calls the
     * listener with an empty string and then dismisses, so the listener learns only that the user
     * agreed.
     */
    fun showConfirm(context: Activity, msg: String, listener: OnCustomClickListener) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_normal_layout, null
        )
        val open = builder.setView(view).create()
        val cancel = view.findViewById<View>(R.id.negativeButton) as Button
        val confirm = view.findViewById<View>(R.id.positiveButton) as Button
        val title = view.findViewById<View>(R.id.dialog_title) as TextView
        val message = view.findViewById<View>(R.id.message) as EditText
        message.setText(msg)
        message.isEnabled = false;

        cancel.setOnClickListener { open.dismiss() }
        confirm.setOnClickListener {
            listener.onClick("")
            open.dismiss()
        }
        open.show()
    }


    fun showInfo(context: Activity, listener: OnCustomClickListener,  `val`:String,title:String) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_normal_layout, null
        )
        val open = builder.setView(view).create()
        val cancel = view.findViewById<View>(R.id.negativeButton) as Button
        val confirm = view.findViewById<View>(R.id.positiveButton) as Button
        val titleView = view.findViewById<View>(R.id.dialog_title) as TextView
        val message = view.findViewById<View>(R.id.message) as TextView
        // An empty val leaves whatever text the layout defines for the message view.
        if (!TextUtils.isEmpty(`val`))
            message.text = `val`
        titleView.text = title

        cancel.setOnClickListener { open.dismiss() }
        confirm.setOnClickListener {
            // Blank text keeps the dialog open and shows a toast asking for content. Otherwise the
            // listener gets the current text and the dialog closes.
            if(TextUtils.isEmpty(message.text.toString())){
                Toast.makeText(context, "请先输入内容", Toast.LENGTH_LONG).show()
            } else {
                listener.onClick(message.text.toString())
                open.dismiss()
            }
        }
        open.show()
    }


    fun showInputConfirm(context: Activity,msg:String,listener: ValueListener<String>){
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_normal_layout, null
        )
        val open = builder.setView(view).create()
        val title = view.findViewById<View>(R.id.dialog_title) as TextView
        title.text = msg

        val cancel = view.findViewById<View>(R.id.negativeButton) as Button
        val confirm = view.findViewById<View>(R.id.positiveButton) as Button
        val message = view.findViewById<View>(R.id.message) as EditText
        cancel.setOnClickListener { open.dismiss() }
        confirm.setOnClickListener {
            val text = message.text.toString()
            // If checkOk rejects the text, the dialog stays open and nothing else happens here, so
            // any error feedback must come from checkOk itself. On success, setValue runs before
            // dismiss.
            if(listener.checkOk(text)){
                text?.let { it1 -> listener.setValue(it1) }
                open.dismiss()
            }

        }
        open.show()

    }

    fun showDialog(context: Activity){


    }



    /**
     * Two-step callback in which checkOk is consulted first, and setValue receives only a value
     * that checkOk accepted.
     */
    interface ValueListener<T>{
        fun setValue(value: T)
        fun checkOk(value: T): Boolean
    }

}
