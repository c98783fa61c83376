package unnamed;

/**
 * Iterator over the segments of a page. The segment list is reflowed when the
 * iterator is created.
 */
class TextReflowIterator implements TableIterator
{
	private Segment current;

	private final SegmentSorter elementList;

	/**
	 * Reflows the segments of the given list and prepares the iteration.
	 * 
	 * @param list
	 *            the segment list to reflow.
	 */
	public TextReflowIterator(SegmentSorter list)
	{
		elementList = list;
		current = null;

		Segment n = SegmentSorter.getHead(list);

		// dump the segment list
		SegmentSorter.getLog().debug("*************************");
		while (n != null)
		{
			String e = n.isJustified() ? "J" : " ";
			String p = n.isParagraph() ? "P" : " ";
			SegmentSorter.getLog().debug(e + p + " : " + n.getElement());
			n = n.getNext();
		}
		SegmentSorter.getLog().debug("*************************");

		// Reflowing relinks the segments in place; the walk ends when reflowElement returns null
		// at the last segment, or when a failed segment is the last.
		n = SegmentSorter.getHead(list);
		while (n != null)
		{
			try
			{
				n = reflowElement(n);
			}
			catch (Exception e)
			{
				SegmentSorter.getLog().debug("Reflow exception ocured : " + e.getMessage());
				// the failed segment stays where it is and the walk goes on after it
				n = n.getNext();
			}
		}

		// start iterating at the head of the list
		current = SegmentSorter.getHead(list);
	}

	/**
	 * Moves the segment after e to its reading position if needed and returns it as the next to
	 * visit, or null at the end.
	 */
	private Segment reflowElement(Segment e)
	{
		Line line = e.getElement();
		Segment next = e.getNext();
		if (next == null)
			return null;
		else if (!next.isJustified() && !next.isParagraph()) // non-justified element &
											// non-paragraph is not of interest
			return next;

		Line nextLine = next.getElement();

		final float lineX = line.getX();
		final float lineY = line.getY();
		final float nextX = nextLine.getX();
		final float nextY = nextLine.getY();

		// for alignment 0 the end of the element is used
		float lineEnd = lineX;
		// Alignment 0 measures from the right end of e; any other alignment from its left x.
		if (e.getAlignment() == 0)
			lineEnd += line.getWidth();

		// reflow the next element if it was not reflowed yet, its y is not
		// smaller and it starts before this element's x
		if (!next.isReflowed()
				&& lineY <= nextY && lineEnd > nextX)
		{

			Segment preceding = findPrecedingElement(next);

			SegmentSorter.getLog().debug(
					"Last  position ["
							+ ((line instanceof TextElement) ? ((TextElement) line).getText()
									: "[IMAGE]"));
			if (preceding != null)
				SegmentSorter.getLog().debug("Prev.  position [" + preceding.getElement());
			else
				SegmentSorter.getLog().debug("Prev.  position  is null");
			if (preceding != null)
			{
				if (preceding == Segment.PAGE_TOP)
				{
					// The list is rotated: next up to the old tail moves before the old head and e
					// becomes the tail, so A B C D with e = B becomes C D A B.
					e.setNext(null);
					SegmentSorter.getTail(elementList).setNext(
							SegmentSorter.getHead(elementList));
					SegmentSorter.setTail(elementList, e);
					SegmentSorter.setHead(elementList, next);
				}
				else
				{
					// next up to the old tail is spliced in after preceding and e becomes the tail:
					// A B C D E with e = C, next = D, preceding = A becomes A D E B C.
					e.setNext(null);
					SegmentSorter.getTail(elementList).setNext(preceding.getNext());
					preceding.setNext(next);
					SegmentSorter.setTail(elementList, e);
				}
			}
			// Set even when no position was found, so each segment is moved at most once.
			next.setReflowed(true);
		}

		return next;
	}

	/**
	 * target must be reachable from the head, or the walk runs off the list.
	 */
	private Segment findPrecedingElement(Segment target)
	{
		SegmentSorter.getLog().debug("----------------------------------------");
		SegmentSorter.getLog().debug(
				"segment ["
						+ ((target.getElement() instanceof TextElement) ? ((TextElement) target
								.getElement()).toString()
								: "[IMAGE] " + target.getElement()));

		Segment traveler = SegmentSorter.getHead(elementList);
		Segment result = null;
		Segment last = null;

		float pageHeight = SegmentSorter.getHeight(elementList);
		distanceSquared(SegmentSorter.getWidth(elementList), pageHeight);

		Line travelerLine = traveler.getElement();
		Line lastLine = null;

		float targetX;
		float targetY;

		targetY = target.getElement().getY();
		targetX = target.getElement().getX();
		if (target.getAlignment() == 1)
			targetX += target.getElement().getWidth() / 2.0f;

		float travelerY;
		float travelerX;

		int flow_section = -1;
		while (target != traveler)
		{
			// consider only paragraph elements
			if (traveler.isParagraph())
			{
				travelerY = travelerLine.getY();
				travelerX = travelerLine.getX();

				if (lastLine != null)
				{
					float lastY = lastLine.getY();
					float lastX = lastLine.getX();

					// on the baseline of the paragraph start counts too: columns side by side
					if (targetY >= travelerY
							&& targetY < lastY)
					{

						// a protection against big gaps.
						if (Math.abs(travelerY - lastY) > SegmentSorter.getHeight(elementList) * 0.7f)
						{
							SegmentSorter.getLog().debug(
									"header/footer choice");
							return last;
						}

						if (targetX >= Math.min(
								lastX, travelerX))
						{
							SegmentSorter.getLog().debug("good choice");
							result = last;

							if (travelerX + travelerLine.getWidth() > targetX
									|| lastX + lastLine.getWidth() > targetX)
							{
								SegmentSorter.getLog().debug("best choice");
								return result;
							}
						}
					}
				}
				// no paragraph element before this one yet: the element may
				// go to the top of the page
				else if (targetY >= travelerY)
				{
					distanceSquared(0.0f - targetX,
							SegmentSorter.getHeight(elementList) - targetY);

					result = Segment.PAGE_TOP; // mark reference as
										// first text element
					SegmentSorter.getLog().debug(
							"fine choice [TOP OF THE PAGE]");
				}
			}

			last = traveler;
			lastLine = last.getElement();

			traveler = traveler.getNext();
			travelerLine = traveler.getElement();
		}

		return result;
	}

	private float distanceSquared(float xx, float yy)
	{
		return xx * xx + yy * yy;
	}

	/**
	 * @return true when there is a next element in the list to return,
	 *         otherwise false.
	 */
	public boolean hasNext()
	{
		return (current != null);
	}

	/**
	 * returns the next segment and advances the iterator.
	 * 
	 * @return the next segment.
	 */
	public Object next()
	{
		// Callers must check hasNext first; past the end this throws NullPointerException.
		Segment ret = current;
		current = current.getNext();
		return ret;
	}

	/**
	 * removing is not supported; does nothing.
	 */
	public void remove()
	{
	}

}
