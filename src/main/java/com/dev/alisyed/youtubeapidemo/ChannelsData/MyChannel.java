package com.dev.alisyed.youtubeapidemo.ChannelsData;

import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;

/**
 * This class is for providing Fetch Channel Data
 * 1- getChannels()
 * 2- getChannelIds()
 * 3- getRandomList()
 */
public class MyChannel {


    /**
     * This function get channels Name and Id from ChannelFile
     */
    public static ArrayList<ChannelItem> getChannels(){

        // Reads the channels file on every call. Returns null if that file does not exist yet.
        return ChannelFile.getChannelsList(MyApplication.getContext(),getChannelIds());

    }


    /**
     * This function give a list of YoutubeChannels Id
     */
    public static   ArrayList<String> getChannelIds(){


        // A new list is built on each call. The order here decides which stored name, thumbnail
        // and subscriber count each id gets.
        ArrayList<String> channel_Ids = new ArrayList<String>();

        channel_Ids.add("UC75zRBEe-jA6jFGDliL_-NQ");
        channel_Ids.add("UCt5pwA1JdEMaQ7XX_FldPzA");
        channel_Ids.add("UC3__mxJ0T3dXisOp3OP49DA");
        channel_Ids.add("UCNZ-ZdWIRFM88Fxvlpug73A");
        channel_Ids.add("UC5ZAU-hc5NOeuXUcb4gyqcQ");
        channel_Ids.add("UChnKAuF_9R5_6RKzrBaxTMA");




        return channel_Ids;
    }


    /**
     * Draws random indices until every index is held, and the LinkedHashSet keeps the draw order.
     * Each item appears exactly once, in a random order. Empty input gives an empty list.
     */
    public static ArrayList<PlayListDetailItem> getRandomList(ArrayList<PlayListDetailItem> data ){

        ArrayList<PlayListDetailItem> randomData = new ArrayList<PlayListDetailItem>();

        LinkedHashSet<Integer> indexList = new LinkedHashSet<Integer>();
        Random random = new Random();

        while(indexList.size() < data.size()){

            indexList.add(random.nextInt(data.size()));
        }


        for(int index : indexList){

            randomData.add(data.get(index));

        }

        return randomData;
    }
}
