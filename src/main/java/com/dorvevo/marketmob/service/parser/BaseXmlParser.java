/*
 * Base for response parsers: parse walks a pull-parser event stream and hands each top-level
 * section to a handler. resultstate goes to parseResultState, data to the subclass's parseData and
 * pinfo to parsePageInfo. Each handler starts on its section's start tag and stops on its end tag,
 * after which the outer loop resumes with next. Results are kept in the parser object, the page
 * state here and the parsed data in subclasses, and are read through getters after parse returns.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.ServiceException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseXmlParser
{
	/**
	 * Shared by every instance; the first constructor to find it null creates it, and later
	 * instances reuse it.
	 */
	private static XmlPullParserFactory factory;
	private PageState pageState;

	public BaseXmlParser()
	{
		initFactory();
	}

	private synchronized void initFactory()
	{
		if (factory == null)
		{
			try
			{
				factory = XmlPullParserFactory.newInstance();
			}
			catch (Exception e)
			{
				// On failure the factory stays null, so a later parse fails with
				// NullPointerException and reports code 5.
				e.printStackTrace();
			}
		}
	}

	public void parse(InputStream inputStream, String encoding) throws ServiceException
	{
		try
		{
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, encoding);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				if (event == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("resultstate"))
					{
						// 解析resultstate
						parseResultState(parser);
					}
					else if (parser.getName().equals("data"))
					{
						// 解析data
						parseData(parser);
					}
					else if (parser.getName().equals("pinfo"))
					{
						// 解析pageinfo
						parsePageInfo(parser);
					}
				}
				event = parser.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A non-zero resultstate code is rethrown with its own code and message; anything
			// else, such as a malformed number or bad XML, becomes code 5.
			if (e instanceof ServiceException)
			{
				throw (ServiceException) e;
			}
			else
			{
				throw new ServiceException(5, "数据解析异常");
			}
		}
		finally
		{
			try
			{
				// The stream is closed on success and failure alike; an error while closing is
				// ignored.
				if (inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	protected abstract void parseData(XmlPullParser parser) throws IOException, XmlPullParserException;

	public void parse(byte[] bytes) throws ServiceException
	{
		parse(new ByteArrayInputStream(bytes), "utf-8");
	}

	/**
	 * @return the pageState
	 */
	public PageState getPageState()
	{
		return pageState;
	}

	/**
	 * 解析resultstate标签
	 * 
	 * @throws ServiceException
	 *             code不为0时抛出
	 */
	protected void parseResultState(XmlPullParser parser)
	{
		try
		{
			int event = parser.getEventType();
			ServiceException exception = null;
			while (event != XmlPullParser.END_DOCUMENT)
			{
				if (event == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals("resultstate"))
					{
						exception = new ServiceException();
					}
					else if (parser.getName().equals("code"))
					{
						exception.setExCode(Integer.parseInt(parser.nextText()));
					}
					else if (parser.getName().equals("description"))
					{
						exception.setExMessage(parser.nextText());
					}
				}
				else if (event == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals("resultstate"))
					{
						break;
					}
				}
				event = parser.next();
			}
			// For example, code 3 with description x makes parse throw ServiceException(3, x) and
			// stop before any later section. Code 0, which is also the value when no code tag
			// appears, returns normally, so later sections are still read.
			if (exception.getExCode() != 0)
			{
				throw exception;
			}
		}
		catch (Throwable e)
		{
			// sneakyThrow lets the checked ServiceException leave a method that declares none.
			throw sneakyThrow(e);
		}
	}

	/**
	 * 解析pinfo标签
	 */
	protected void parsePageInfo(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if (event == XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("pinfo"))
				{
					pageState = new PageState();
				}
				else if (parser.getName().equals("rn"))
				{
					pageState.setTotal(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("ps"))
				{
					pageState.setPageSize(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("pi"))
				{
					pageState.setPage(Integer.parseInt(parser.nextText()));
				}
				else if (parser.getName().equals("pn"))
				{
					pageState.setCount(Integer.parseInt(parser.nextText()));
				}
			}
			else if (event == XmlPullParser.END_TAG)
			{
				if (parser.getName().equals("pinfo"))
				{
					break;
				}
			}
			event = parser.next();
		}
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
