/*
 * Runs a TCP server on port 49200 that receives product lists with an image and hands them to the
 * subclass. run serves one client at a time. Each client sends a UTF JSON array of Product, a
 * four-byte length, and that many image bytes. The parsed list and the bytes are posted through
 * the Handler to writeDataOnBd and then setData, on the thread that built this object, which must
 * have a Looper. stop closes the server socket, which makes accept throw and ends run through the
 * outer catch.
 */
package com.dranetia.customerdisplay.utill;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranetia.customerdisplay.model.Product;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

public abstract class WiFITCP implements Runnable
{
    ServerSocket serverSocket;
    Socket socket = null;
    Handler handler = new Handler();
    DataInputStream dataInputStream;
    String json;
    double sum = 0;
    byte[] img;
    int length;
    List<Product> productList;
    /**
     * The anonymous TypeToken subclass captures List<Product>, so Gson can build the generic list
     * type at runtime.
     */
    TypeToken<List<Product>> token = new TypeToken<List<Product>>() { };
    Gson gson = new Gson();
    Context context;

    public abstract double getQty();
    public abstract void setData();
    public abstract int getLength();

    public WiFITCP(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        try
        {
            serverSocket = new ServerSocket();
            // This must be set before bind to apply; it lets the port be bound again soon after an
            // earlier server closed it.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(49200));

            while(true)
            {
                // accept blocks until a client connects, and the next client waits until this one
                // is handled.
                socket = serverSocket.accept();
                // A client that fails is dropped; the server goes on to the next one.
                try
                {
                    dataInputStream = new DataInputStream(socket.getInputStream());
                    json = dataInputStream.readUTF();
                    System.out.println("_____json_____ "+json);
                    Log.d("Socket","img_byte_array 1");
                    // readInt reads four big-endian bytes. A negative length drops the client
                    // without posting anything, and zero yields an empty image array.
                    length = dataInputStream.readInt();
                    System.out.println("b9b9 "+length);
                    if (length < 0)
                    {
                        dataInputStream.close();
                        socket.close();
                        continue;
                    }

                    img = readBytes(dataInputStream, length);

                    System.out.println("fgfg "+json);
                    Log.d("Socket","img_byte_array 1");
                    // "[]" gives an empty list, while malformed JSON throws into the catch and
                    // drops the client.
                    productList = gson.fromJson(json, token.getType());
                    // The next client may overwrite the fields before this runs.
                    final List<Product> products = productList;
                    final byte[] image = img;

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // writeDataOnBd always runs before setData, and its boolean result is
                            // not checked.
                            writeDataOnBd(products, image);
                            setData();
                        }
                    });

                    dataInputStream.close();
                    socket.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If this close throws, the IOException leaves the loop and reaches the outer
                    // catch, which stops the server.
                    socket.close();
                }

            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("eeeee "+e);
            // The outer catch handles a failed bind, or accept failing after stop closed the
            // socket, and run then returns.
            stop();
        }

    }

    /**
     * Closes the server socket, which ends run and frees the port.
     */
    public void stop()
    {
        try
        {
            if (serverSocket != null)
                serverSocket.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly length bytes, since one read may return fewer than asked, and throws
     * EOFException if the stream ends first. The starting capacity is capped at 8192, so a large
     * claimed length is not allocated up front. Example: length 20000 takes reads of 8192, 8192
     * and 3616 bytes when each read fills its request.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0)
        {
            int count = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (count == -1)
                throw new EOFException();
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    public abstract boolean writeDataOnBd(List<Product> productList, byte[] imgBtyeArry);
}
