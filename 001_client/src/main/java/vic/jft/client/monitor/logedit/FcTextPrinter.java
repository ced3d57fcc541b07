/*
 * Prints a multi-line string through the AWT print dialog, drawing each line in the frame's font
 * and wrapping any line wider than the printable width one character at a time. The single static
 * print method asks the toolkit for a PrintJob and keeps a count of lines placed on the current
 * page. When that count passes the page's line limit, it disposes the page's Graphics and takes a
 * new one from the same job, which starts a new page. Nothing is printed when no PrintJob is
 * returned.
 */
package vic.jft.client.monitor.logedit;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 *  The FcTextPrinter provide a means of printing the given String.
 */

public class FcTextPrinter
{
	/**
	 * Private so that the class is used only through its static print method.
	 */
	private FcTextPrinter()
	{
	}

	public static void print( Frame frame,String str,String job )
	{
		int BLANK_LEFT   = 30;		//	左マージン
		int BLANK_RIGHT  = 30;
		int BLANK_TOP    = 30;
		int BLANK_BOTTOM = 30;

		// A null or empty job name falls back to a fixed default title.
		if( job == null || job.equals( "" ) )
		{
			job = "Java Print";
		}

		PrintJob pj = frame.getToolkit().getPrintJob( frame,job,null );
		 
		
		// getPrintJob returns null when the user cancels the print dialog, and the whole method
		// then does nothing.
		if( pj != null )
		{
			Graphics gr = pj.getGraphics();
			BufferedReader br = new BufferedReader( new StringReader( str ) );        	// ストリーミングデータの読み込み
			Dimension pageSize = pj.getPageDimension();	    	// 用紙サイズを取得
			pj.getPageResolution();
			Font font = frame.getFont();
			gr.setFont( font );
    	
			int posY = gr.getFontMetrics().getAscent();			// フォントサイズを基に文字列のサイズ取得
			int lineHeight = gr.getFontMetrics().getHeight();	// 一行あたりの高さ
			// 印字できる最大行数
			int colnum = ( pageSize.height - 2*lineHeight - BLANK_TOP - BLANK_BOTTOM ) / lineHeight;
			// 印字できる最大幅
			int rownum = pageSize.width - 2*lineHeight  - BLANK_LEFT - BLANK_RIGHT;
			// pos is the baseline of the next line; adding the font ascent to the top margin keeps
			// the first line's glyphs below the margin.
			int pos = posY + BLANK_TOP;
			// Counts lines on the current page, incremented before each draw; page height 792 and
			// line height 12 give a limit of (792 - 24 - 60) / 12 = 59 lines.
			int count = 0;
			String token;
			try
			{
				// 印字処理
				while( ( token = br.readLine() ) != null )
				{
					// １行読込む
					count++;
					// 用紙の幅に印字できる最大幅を越えるまで
					// 文字列を出力する
					if( gr.getFontMetrics().stringWidth( token ) < rownum )
					{
    	  			// 行が用紙の幅に収まっていれば
        				if( count > colnum )
        				{
        					// 改ページ
        					gr.dispose();
        					// A new page resets the baseline and the counter, and the font must be
        					// set again because the fresh Graphics starts without it.
        					pos = posY + BLANK_TOP;
        					count = 0;
        					gr = pj.getGraphics();
        					gr.setFont( font );
        				}
        				// 印字する
        				gr.drawString( token,BLANK_LEFT,pos );
        				pos += lineHeight;
        				// 次の行へ
        				continue;
    				}
    				// １行が用紙からはみ出す場合
    				String buf   = "";
    				String dummy = "";
    				int index    = 1;
    				int tokenlen = token.length();
    				// Grows buf one character at a time; when the next character would push it
    				// past rownum, buf is printed as its own line and a new buf starts with that
    				// character.
    				for( int i = 0; i < tokenlen; i++ )
    				{
        				// １文字ずつ文字列を品定めしていく
       					dummy = buf + token.substring( i, i + 1 );
       					int len = gr.getFontMetrics().stringWidth( dummy );
        				if( len > rownum )
        				{
       						// 用紙の幅を越える場合は改行処理
           					count++;
          					if( count > colnum )
           					{
           						// 改ページ
       	   						gr.dispose();
           						pos = posY + BLANK_TOP;
           						count = 0;
           						gr = pj.getGraphics();
           						gr.setFont( font );
           					}
           					gr.drawString( buf,BLANK_LEFT,pos );
           					pos += lineHeight;
           					buf = token.substring( i, i + 1 );
        				}
        				else
        				{
        					// 指定した幅内に収まっていたら、１文字ずつ拡
        					buf = dummy;
      					}
        			}
        			// 残りを出力
        			count++;
        			// The fragment left in buf after the loop is printed as the last piece of the
        			// wrapped line.
        			if( count > colnum )
        			{
        				// 改ページ
        				gr.dispose();
        				pos = posY + BLANK_TOP;
        				count = 0;
        				gr = pj.getGraphics();
        				gr.setFont( font );
        			}
        			gr.drawString( buf, BLANK_LEFT, pos );
        			pos += lineHeight;
				}
			}	
			catch (IOException e)
			{
				// ここは処理なし
			}
			// Disposing the last page's Graphics before end() lets that final page be emitted with
			// the job.
			gr.dispose();		// Graphicsインスタンス削除
			pj.end();			// 印刷処理の終了
		}
	}
}
