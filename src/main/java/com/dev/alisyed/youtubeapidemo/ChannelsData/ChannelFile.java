/*
 * Stores channel data in the app's private storage: one text file holds '~'-separated subscriber
 * counts, another holds 'name~thumbnail$' channel entries, and SharedPreferences holds one check
 * string. Each set method replaces its whole file, and each get method parses only the first line.
 * getChannelsList reads the subscriber file itself and pairs each parsed entry by position with an
 * id from the caller's list, so both files and that list must keep the same order.
 */
package com.dev.alisyed.youtubeapidemo.ChannelsData;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public  class ChannelFile {


    /**
     *Set Channel  Subscribers
    */
    public static void setChannelSubscribers(Context context , String data){
        try {
            // MODE_PRIVATE truncates the file, so the earlier list is replaced, not appended to.
            FileOutputStream fileOutputStream = context.openFileOutput("ChannelSubscribers.txt",Context.MODE_PRIVATE);
            fileOutputStream.write(data.getBytes());
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Get channel Subscribers
     */
    public static ArrayList<String> getChannelSubscribers(Context context){
        // Returns null when context is null or the file was never written; an empty file gives an
        // empty list.
        if(context != null){
            if(context.getFileStreamPath("ChannelSubscribers.txt").exists()){
                ArrayList<String> channelSubscribers = new ArrayList<String>();

                try {

                    FileInputStream fileInputStream = context.openFileInput("ChannelSubscribers.txt");
                    Scanner scan = new Scanner(fileInputStream);

                    if (scan.hasNext()) {

                        String line = scan.nextLine();
                        String data = "";

                        // entries are separated by '~'
                        for (int i = 0; i < line.length(); i++) {

                            // A value is added only when its closing '~' is read: "120~45~" gives
                            // ["120", "45"], but "120~45" gives only ["120"].
                            if (line.charAt(i) == '~') {
                                channelSubscribers.add(data);
                                data = "";

                            } else {

                                data = data + line.charAt(i);
                            }
                        }
                    }
                    scan.close();
                    fileInputStream.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // After a read error the catch blocks only print the trace, and the values parsed
                // so far are returned.
                return channelSubscribers;
            }


        }


        return null;
    }


    /**
     * Set Channel Names and Thumbnail
     */

    public static void setChannelsList(Context context , String data){

        try {
            FileOutputStream fileOutputStream = context.openFileOutput("channelsList.txt",Context.MODE_PRIVATE);
            fileOutputStream.write(data.getBytes());
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }




    }


    /**
     * Get Channel Names and Thumbnail
     */

    public static ArrayList<ChannelItem> getChannelsList(Context context, ArrayList channelsId){


        // Returns null when the file is missing; an empty file leaves channel null, so null is
        // returned then too.
        if(context.getFileStreamPath("channelsList.txt").exists()){

            ArrayList<ChannelItem> channel= null;

            try {

                ArrayList<String> channelSubscribers = getChannelSubscribers(context);

                FileInputStream fileInputStream = context.openFileInput("channelsList.txt");
                Scanner scan = new Scanner(fileInputStream);

                if(scan.hasNext()){

                    String line = scan.nextLine();
                    channel = new ArrayList<ChannelItem>();

                    String  channelImgUrl = "" ;
                    String channelName = "";
                    boolean check = false;
                    int subscribersIndex = 0;

                    // each entry is stored as name~thumbnail$
                    for (int i = 0 ; i < line.length() ; i++){


                        // On '~' the inner loop collects the thumbnail up to the next '$'. For
                        // "A~u1$B~u2$": 'A' goes to the name, the '~' at index 1 collects "u1" and
                        // meets '$' at index 4, the item is built, and the loop resumes at 'B'.
                        if(line.charAt(i) == '~'){

                            for (int j = i+1;j < line.length();j++ ){

                                if(line.charAt(j) == '$'){
                                    check = true;
                                    subscribersIndex = j;
                                    break;

                                }else{

                                    channelImgUrl = channelImgUrl + line.charAt(j);

                                }



                            }


                        }else{


                            channelName = channelName + line.charAt(i);
                        }


                        if(check == true){

                            // channel.size() before the add is this entry's position, used to pick
                            // its id and subscriber count.
                            ChannelItem channelItem = newChannelItem(channelSubscribers,channelsId,channelImgUrl,channelName,channel.size());
                            channel.add(channelItem);
                            channelImgUrl = "";
                            channelName = "";
                            // The loop's i++ then moves just past the '$', so the thumbnail
                            // characters are not read again as part of the next name.
                            i = subscribersIndex;
                            check = false;
                        }
                    }


                }
                scan.close();
                fileInputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return channel;
        }

return null;
    }


    /**
     * Takes the id at position size, so channelId needs at least as many ids as the file has
     * entries, or get throws IndexOutOfBoundsException. The count at that position is used only
     * when both lists have the same size; otherwise, or with no subscriber file, the count is "0".
     */
    private static ChannelItem newChannelItem(ArrayList<String> channelSubscribers, ArrayList<String> channelId,
                                               String img_url,String channelName ,int size){
        if(channelSubscribers !=null){

            if(channelSubscribers.size() == channelId.size()){

                return   new ChannelItem(channelId.get(size),channelName,img_url,channelSubscribers.get(size));

            }else{
                return   new ChannelItem(channelId.get(size),channelName,img_url,"0");
            }

        }else{
            return   new ChannelItem(channelId.get(size),channelName,img_url,"0");
        }


    }

    public static void setChannelCheck(Context context ,String data){
        SharedPreferences record = context.getSharedPreferences("ChannelCheck",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = record.edit();
        editor.putString("channel_check",data );
        // commit() writes synchronously, so the value is stored when this returns.
        editor.commit();
    }
    public static String getChannelCheck(Context context){
        SharedPreferences record = context.getSharedPreferences("ChannelCheck",Context.MODE_PRIVATE);
        // Without a stored value this returns the text "null", not a null reference, so callers
        // compare against that text.
        return record.getString("channel_check","null");
    }


}
