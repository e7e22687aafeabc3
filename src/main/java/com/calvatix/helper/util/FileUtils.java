/*
 * File reading helpers. readLines returns a file's lines in a caller-given encoding, or null when
 * the path is not a regular file. readFileText guesses the encoding from the first two bytes and
 * returns the whole text with each line ended by a newline. It returns an empty string for a
 * missing file and null when reading fails.
 */
package com.calvatix.helper.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
  public static List readLines(String path, String encoding) {
    File file = new File(path);
    List list = null;
    if(file.isFile()) {
      list = new ArrayList();
      InputStreamReader reader = null;
      BufferedReader breader = null;

      try {
        reader = new InputStreamReader(new FileInputStream(file), encoding);
        breader = new BufferedReader(reader);

        String line;
        while((line = breader.readLine()) != null) {
          list.add(line);
        }
      } catch (IOException e) {
        // Read or decode failures are rethrown unchecked after the finally block has closed the
        // readers.
        throw new RuntimeException("IOException occurred. ", e);
      }finally {
        if(reader != null) {
          try{
            reader.close();
          }catch (Exception e) {
          }
        }

        if(breader != null) {
          try {
            breader.close();
          } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
          }
        }

      }
    }

    return list;
  }

  // 根据文件开头的两个字节判断字符集
  private static String detectCharset(File f) {
    String charset = null;
    try {
      BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
      try {
      // Combines the first two bytes big-endian, so bytes EF BB give 0xefbb. An empty file reads
      // -1 twice, giving -257, which like any other prefix falls back to GBK.
      int p = (bis.read() << 8) + bis.read();
      switch (p) {
        case 0xefbb:
          charset = "UTF-8";
          break;
        case 0xfffe:
          charset = "Unicode";
          break;
        case 0xfeff:
          charset = "UTF-16BE";
          break;
        default:
          charset = "GBK";
      }
      } finally {
        bis.close();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    Logger.log("focus", "字符集为 "+charset);
    return charset;
  }
  public static String readFileText(String filePath) {
    String text = null;
    try {
      String encoding = null;
      StringBuffer s = new StringBuffer();
      String line;
      File file = new File(filePath);
      if (file.exists() && file.isFile()){
        // A null charset from a failed detection makes the InputStreamReader constructor throw,
        // which the outer catch turns into a null result.
        encoding = detectCharset(file);

        FileInputStream fis = new FileInputStream(file);
        try {
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis, encoding));
        while ((line = reader.readLine()) != null)
          s.append(line).append("\n");
        reader.close();
        } finally {
          fis.close();
        }

        text = s.toString();
      } else {
        text = "";
      }

      // The entire text is logged on every successful call.
      Logger.log("size", text);
    }catch (Exception e) {
      e.printStackTrace();
    }
    return text;
  }
}
